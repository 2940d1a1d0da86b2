/*
 * Shows a horizontally auto-scrolling banner of news cards, each with a background image, a title
 * and two text blocks for the English and Chinese texts. The view inflates its layout and sizes
 * the banner once at construction. setDatas then pads the item list, installs a scale page
 * transformer and the CardViewHolder factory, routes taps to the news detail screen and starts a
 * five-second auto turn. Each holder sizes its child views against a 664-unit width base when it
 * is created, then fills them per item in bindData, where the show type picks the texts, heights
 * and title. The gap between the two text blocks is tuned after layout by a posted runnable that
 * measures the rendered line counts.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.Logger;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;

public class ReadCardView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Context given to the constructor, used for inflation, screen width, resources and news
     * navigation; CardViewHolder reads it as ReadCardView.this.context rather than the context
     * passed to its own methods.
     */
    private final Context context;
    private MyConvenientBanner banner;
    /**
     * Inner pager of the banner; it is assigned only in setDatas when the list is non-empty, and
     * onPageSelected reads it.
     */
    private CBLoopViewPager    viewPager;

    public ReadCardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 根据比例调整view的高度
     * @param ratio 以664为宽度基准的高度值
     */
    private void setViewHeightByRatio(View view, float ratio) {
        // A null view is skipped, and a view without layout params keeps its size.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // The usable width is the screen width minus 7dp on each side, and the height is
            // ratio/664 of it. On a 1080px screen at density 3, 7dp is 21px, so the width is 1038
            // and ratio 500 gives 1038*500/664 = 781px after truncation. Only the height is
            // changed.
            int availableWidth = (int) (ScreenUtils2.getScreenWidth(context) - SmartUtil.dp2px(7.0F) * 2);
            int itemHeight = (int) (availableWidth * ratio / 664.0F);
            params.height = itemHeight;
            view.setLayoutParams(params);
        }
    }

    private void initView() {
        LayoutInflater inflate = LayoutInflater.from(context);
        // The layout is inflated with no parent, so its root's layout attributes are not applied,
        // and addView attaches it with this RelativeLayout's default params.
        View inflate_card = inflate.inflate(R.layout.read_card_view, null);
        addView(inflate_card);
        banner = findViewById(R.id.convenientBanner);
        // This view receives the page callbacks, and only onPageSelected acts on them, by logging.
        banner.setOnPageChangeListener(this);
        //调整banner视图宽高
        LayoutParams params = (LayoutParams) banner.getLayoutParams();
        if (null != params) {
            // Unlike the cards, the banner subtracts 7dp only once, so it is slightly wider than
            // each card. Its height keeps the 500:664 ratio: for example, 1059px wide gives 797px
            // tall.
            params.width = (int) ScreenUtils2.getScreenWidth(context) - SmartUtil.dp2px(7.0F);
            params.height = (int) (params.width * 500.0F / 664.0F);
            banner.setLayoutParams(params);
        }
    }

    /**
     * The banner calls this factory for its holders, and each call yields a new holder with its
     * own view references.
     */
    private CardViewHolder createHolder() {
        return new CardViewHolder();
    }

    public void setDatas(final List<NewsData> list) {
        final List<NewsData> pages = new ArrayList<>();
        pages.clear();
        // A null or empty list does nothing, and any pages set earlier stay in place. The items
        // are copied into a new list, so later changes to the caller's list do not reach the
        // banner.
        if (list != null && !list.isEmpty()) {
            banner.setCanLoop(true);
            // With fewer than three items, a single item is repeated, so [A] becomes [A, A, A] and
            // the looping pager has three pages. Two items are used unchanged.
            if (list.size() < 3) {
                if (list.size() == 1) {
                    pages.add(list.get(0));
                    pages.add(list.get(0));
                    pages.add(list.get(0));
                } else if (list.size() == 2) {
                    pages.addAll(list);
                }
            } else {
                pages.addAll(list);
            }
            viewPager = banner.getViewPager();
            // Three pages on each side of the current one stay attached, so neighbouring cards are
            // already built when they scroll in.
            viewPager.setOffscreenPageLimit(3);//预加载
            ScalePageTransformer transformer = new ScalePageTransformer(viewPager);
            banner.setPageTransformer(transformer);
            // The method reference makes the banner build its CardViewHolder instances through
            // createHolder.
            banner.setPages(ReadCardView.this::createHolder, pages);
            // Position indexes pages, the padded list, not the caller's list.
            banner.setOnItemClickListener(position -> onItemClick(pages, position));
            // Any exception from starting the 5000ms auto-turn is printed and swallowed, so the
            // banner still shows its pages without turning.
            try {
                banner.startTurning(5000L);//开始自动滚动
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the detail screen for the tapped page. For a single-item list, all three padded
     * positions map to the same item.
     */
    private void onItemClick(List<NewsData> pages, int position) {
        NewsJumpHelper.getInstance().openNewsDetail(context, pages.get(position));
    }

    /**
     * Card holder for the banner. createView builds and sizes one card and keeps references to its
     * children, and bindData later fills those same children for an item, so createView must run
     * before bindData.
     */
    public class CardViewHolder implements BannerHolders.Holder<NewsData> {
        private FrameLayout      cardLayout;
        private ImageView        bgImage;
        private TextView         titleView;
        private TextView         enView;
        private TextView         zhView;
        private TextView         timeView;
        private TextView         tagView;
        private View             commentView;
        private View             maskView;
        private RelativeLayout   rootLayout;
        private LinearLayout     bottomLayout;

        @Override
        public View createView(Context context) {
            View view = View.inflate(context, R.layout.item_read_card, null);
            cardLayout = view.findViewById(R.id.cv);
            bgImage = view.findViewById(R.id.iv_read_card_bg);
            maskView = view.findViewById(R.id.v_mask);
            rootLayout = view.findViewById(R.id.rl);
            bottomLayout = view.findViewById(R.id.ll);
            commentView = view.findViewById(R.id.include_comment);
            titleView = view.findViewById(R.id.tv_read_card_title);
            enView = view.findViewById(R.id.tv_read_card_en);
            zhView = view.findViewById(R.id.tv_read_card_zh);
            // The time view and the two views hidden here sit inside the included comment layout,
            // so they are looked up from commentView.
            timeView = commentView.findViewById(R.id.tv_home_comment_time);
            commentView.findViewById(R.id.tv_home_comment_total).setVisibility(GONE);
            commentView.findViewById(R.id.tv_ar_tag).setVisibility(GONE);
            tagView = view.findViewById(R.id.iv_home_tags);
            // The card gets the usable width and a 500:664 height. Its image, mask and inner
            // layout get the same 500 height, and the bottom block gets 281, for example
            // 1038*281/664 = 439px on a 1038px usable width.
            setItemLayoutParams(cardLayout);
            setViewHeightByRatio(cardLayout, 500);
            setViewHeightByRatio(bgImage, 500);
            setViewHeightByRatio(maskView, 500);

            setViewHeightByRatio(rootLayout, 500);
            setViewHeightByRatio(bottomLayout, 281);
            return view;
        }

        @Override
        public void bindData(Context context, int position, NewsData newsData) {
            // The image loader receives transform type 3 and a placeholder chosen by light or dark
            // theme, and it uses the outer view's context.
            ImageLoader.with(ReadCardView.this.context).setTransformType(3).load(newsData.getDetailImg())
                    .placeholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_8_3 : R.drawable.default_img_bg_8_3_dark)
                    .into(bgImage)
            ;

            String enTxt;
            String zhTxt;
            // Show type 3017 swaps the texts: the first view gets the Chinese text and the second
            // the English text, with heights 151 and 124 on the 664 base instead of 171 and 104.
            // The same ratios go to adjustTextMargins, which measures them against a 690 base.
            if (newsData.getShowTypeSafe() == 3017) {
                enTxt = highlightChText(enView, newsData);
                zhTxt = highlightEnText(zhView, newsData);
                setViewHeightByRatio(enView, 151);
                setViewHeightByRatio(zhView, 124);
                adjustTextMargins(enView, zhView, 151, 124);
            } else {
                enTxt = highlightEnText(enView, newsData);
                zhTxt = highlightChText(zhView, newsData);
                setViewHeightByRatio(enView, 171);
                setViewHeightByRatio(zhView, 104);
                adjustTextMargins(enView, zhView, 171, 104);
            }
            // The time row always gets the gray clock icon and white_80 text; the comment count
            // and AR tag were already hidden in createView.
            Drawable drawable = ReadCardView.this.context.getResources().getDrawable(R.drawable.ic_news_time_gray);
            timeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            timeView.setTextColor(ContextCompat.getColor(ReadCardView.this.context, net.dravator.core.R.color.white_80));
            timeView.setText(newsData.getReleaseTime());
            tagView.setTextColor(Color.WHITE);
            // The title depends on the show type. 3014 and 3017 use fixed strings, and 3016 uses
            // the item's own title. Any other type shows the catchword string only when a
            // highlight call returned keyword text, and an empty title otherwise.
            if(newsData.getShowTypeSafe() == 3014){
                titleView.setText(ReadCardView.this.context.getText(R.string.what_president_xi_says));
            }else if (newsData.getShowTypeSafe() == 3017) {
                titleView.setText(ReadCardView.this.context.getText(R.string.chinese_doing));
            } else if (newsData.getShowTypeSafe() == 3016) {
                titleView.setText(newsData.getTitle());
            } else {
                if (!TextUtils.isEmpty(enTxt) || !TextUtils.isEmpty(zhTxt)) {
                    titleView.setText(ReadCardView.this.context.getText(R.string.catchword_of_the_day));
                } else {
                    titleView.setText("");
                }
            }
            tagView.setVisibility(GONE);
        }
    }

    /**
     * Puts the item's Chinese text on the given view and returns the keyword substring or an empty
     * string. The keyword, whose end index is inclusive, is colored and returned only for show
     * type 3016 with an end index above zero and below the text length. For example, start 2 and
     * end 4 color and return characters 2 to 4. Otherwise a zero-length span is set at 0. A null
     * view or item, or empty text, leaves the view untouched.
     */
    private String highlightChText(TextView enText, NewsData item) {
        String chTxt = "";
        if (enText != null && item != null && !TextUtils.isEmpty(item.getChTxt())) {
            SpannableString spannableString = new SpannableString(item.getChTxt());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#75B1FF"));
            if (item.getChTxtKeywordEndSafe() > 0 && item.getChTxt().length() > item.getChTxtKeywordEndSafe()
                        && item.getShowTypeSafe() == 3016) {
                chTxt =
                        item.getChTxt().substring(item.getChTxtKeywordStartSafe(), item.getChTxtKeywordEndSafe() + 1);
                spannableString.setSpan(colorSpan, item.getChTxtKeywordStartSafe(), item.getChTxtKeywordEndSafe() + 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spannableString.setSpan(colorSpan, 0, 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            enText.setText(spannableString);
        }

        return chTxt;
    }

    /**
     * Does the same as highlightChText for the English text and its keyword indices, with the same
     * rule that only type 3016 is highlighted, and an empty string returned otherwise.
     */
    private String highlightEnText(TextView zhText, NewsData item) {
        String enTxt = "";
        if (zhText != null && item != null && !TextUtils.isEmpty(item.getEnTxt())) {
            SpannableString spannableString = new SpannableString(item.getEnTxt());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#75B1FF"));
            if (item.getEnTxtKeywordEndSafe() > 0 && item.getEnTxt().length() > item.getEnTxtKeywordEndSafe()
                        && item.getShowTypeSafe() == 3016) {
                enTxt = item.getEnTxt().substring(item.getEnTxtKeywordStartSafe(), item.getEnTxtKeywordEndSafe() + 1);
                spannableString.setSpan(colorSpan, item.getEnTxtKeywordStartSafe(), item.getEnTxtKeywordEndSafe() + 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spannableString.setSpan(colorSpan, 0, 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            zhText.setText(spannableString);
        }

        return enTxt;
    }

    /**
     * 根据中英文字高度，动态调整中英文文本视图距顶部的距离
     * @param enView 第一个文本框
     * @param zhView 第二个文本框
     * @param enViewHeightRatio 第一个文本框以690为宽度基准的高度值
     * @param cnViewHeightRatio 第二个文本框以690为宽度基准的高度值
     */
    private void adjustTextMargins(TextView enView, TextView zhView, float enViewHeightRatio, float cnViewHeightRatio) {
        // Posted so that it runs after the views are laid out and getLineCount reflects the
        // wrapped text; before layout, the line count can be zero.
        enView.post(new Runnable() {
            @Override
            public void run() {
                // 第一个文本框视图高度与文字实际高度
                Paint.FontMetricsInt enFm = enView.getPaint().getFontMetricsInt();
                // Target heights use the usable width over a 690 base: 1038px with ratio 171 gives
                // 257px. The first text's measured height adds 2dp per line to the font's
                // ascent-to-descent span.
                int enViewHeight = (int) ((int) (ScreenUtils2.getScreenWidth(context) - SmartUtil.dp2px(7.0F) * 2)
                        * enViewHeightRatio / 690.0F);
                int enTxtHeight = (enFm.descent - enFm.ascent) * enView.getLineCount() +
                        enView.getLineCount() * SmartUtil.dp2px(2.0F);
                // 第二个文本框视图高度与文字实际高度
                Paint.FontMetricsInt cnFm = zhView.getPaint().getFontMetricsInt();
                int cnViewHeight = (int) ((ScreenUtils2.getScreenWidth(context) - SmartUtil.dp2px(7.0F) * 2)
                        * cnViewHeightRatio / 690.0F);
                int cnTxtHeight = (cnFm.descent - cnFm.ascent) * zhView.getLineCount();

                // The cast requires the second text view's layout params to be
                // LinearLayout.LayoutParams.
                LinearLayout.LayoutParams textViewLP = (LinearLayout.LayoutParams) zhView.getLayoutParams();
                if (textViewLP != null) {
                    if (enTxtHeight > 0 && enTxtHeight < enViewHeight) {
                        // When the first text fits and the second overflows, the gap is the first
                        // box's spare space minus the overflow. For example, 200 - 150 - (130 -
                        // 100) = 20 gives max(1dp, 20*2/3 = 13).
                        if (cnTxtHeight > 0 && cnViewHeight < cnTxtHeight) {// 中文超过视图高度
                            int interval = enViewHeight - enTxtHeight - (cnTxtHeight - cnViewHeight);
                            if (interval > 0) {
                                textViewLP.topMargin = Math.max(
                                        SmartUtil.dp2px(1.0F), (interval * 2 / 3));
                            } else {
                                textViewLP.topMargin = SmartUtil.dp2px(1.0F);
                            }
                        } else {
                            // When both texts fit, the margin is negative: a third of the first
                            // box's spare space, for example (150 - 200) / 3 = -16, which pulls
                            // the second text up.
                            int interval = (enTxtHeight - enViewHeight) / 3;
                            textViewLP.topMargin = interval;
                        }
                    } else if (cnTxtHeight > 0 && cnViewHeight > cnTxtHeight) {//中文未超过视图高度
                        textViewLP.topMargin = (cnTxtHeight - cnViewHeight) / 8;
                    } else {
                        // Every other case falls back to a 1dp gap.
                        textViewLP.topMargin = SmartUtil.dp2px(1.0F);
                    }

                    zhView.setLayoutParams(textViewLP);
                }
                // Drops any still-queued copy of this runnable from the view.
                enView.removeCallbacks(this);
            }
        });
    }

    /**
     * 横幅项根布局高度动态适配
     */
    private void setItemLayoutParams(View container) {
        // Uses the same usable width and 500:664 height as setViewHeightByRatio with ratio 500,
        // but also sets the width.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.width = (int) (ScreenUtils2.getScreenWidth(context) - SmartUtil.dp2px(7.0F) * 2);
            params.height = (int) (params.width * 500.0F / 664.0F);
            container.setLayoutParams(params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // viewPager is assigned only in setDatas, so this logging expects data to have been set
        // first.
        Logger.debug("onPageSelecet", viewPager.getCurrentItem() + "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public ReadCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor stores the context and builds the views in the same way.
        this.context = context;
        initView();
    }

    public ReadCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
