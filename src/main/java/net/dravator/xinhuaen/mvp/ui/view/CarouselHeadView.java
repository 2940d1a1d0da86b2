/*
 * Feed header combining an auto-turning image carousel, with a title line and indicator dots, and
 * a list of headline items. setDatas fills the carousel and setHeadLines the list; each hides its
 * section for null or empty input, logs an exposure per item, and then updates a divider shown
 * only when both sections are visible. Banner page changes reach onPageSelected, which updates the
 * title and the dot widths. initViews, run by every constructor, looks up all view fields, so it
 * must finish before any setter.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.List;

import app.analytics.AnalyticsEvents;
import banner.PageHolder;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.adapter.HeadlineAdapter;

public class CarouselHeadView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private List<NewsData> newsList;
    private ConvenientBanner banner;
    private LinearLayout dotsLayout;

    private TextView titleView;

    private RecyclerView headlinesList;
    private CardView carouselCard;
    private View dividerView;
    /**
     * Constructor context, used for inflating, image loading and opening news details.
     */
    private final Context context;


    /**
     * Adds one 5dp square dot per item with a 10dp right gap; the dots get no background here,
     * because updateDotSelection assigns widths and drawables, and it skips a lone dot entirely,
     * leaving it without a drawable.
     */
    private void addDots(List<NewsData> list) {
        if (list == null || list.isEmpty()) return;
        for (int i = 0; i < list.size(); i++) {
            View v = new View(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SmartUtil.dp2px(5),
                    SmartUtil.dp2px(5));
            layoutParams.rightMargin = SmartUtil.dp2px(10);
            dotsLayout.addView(v, layoutParams);


        }
    }

    /**
     * The divider sits between the carousel card and the headline list, so it shows only when both
     * are VISIBLE; each setter calls this after changing its own section.
     */
    private void updateDividerVisibility() {
        boolean isDividerVisibility = headlinesList.getVisibility() == VISIBLE
                && carouselCard.getVisibility() == VISIBLE;
        dividerView.setVisibility(isDividerVisibility ? VISIBLE : GONE);
    }

    public CarouselHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CarouselHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CarouselHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The layout is inflated without a parent and then added with match-parent width and
     * wrap-content height, so its root's own layout params are not applied.
     */
    private void initViews() {
        addView(LayoutInflater.from(context).inflate(R.layout.carouse_header_layout, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner = findViewById(R.id.convenientBanner);
        banner.setOnPageChangeListener(this);
        dotsLayout = findViewById(R.id.llConvenientColor);
        titleView = this.findViewById(R.id.tvConvenientTitle);
        headlinesList = findViewById(R.id.recycler_headlines);
        carouselCard = findViewById(R.id.card_carousel);
        dividerView = findViewById(R.id.view_divider);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private BannerHolder createBannerHolder() {
        return new BannerHolder();
    }

    /**
     * position indexes the list passed to setDatas, the same list the banner pages were built
     * from; the news id and position go into the rotation-click event after the detail page is
     * opened.
     */
    private void onBannerClick(List holderCreatorBeans, int position) {
        ArrayMap<String, String> mapBaner = new ArrayMap<>();
        mapBaner.put("news_id", "" + ((NewsData) holderCreatorBeans.get(position)).getIdSafe());
        mapBaner.put("location", String.valueOf(position));
        NewsJumpHelper.getInstance().openNewsDetail(context, (NewsData) holderCreatorBeans.get(position));
        //统计焦点图点击事件
        UmengEventTracker.getInstance().trackEventWithMap(AnalyticsEvents.rotationClick, mapBaner);
    }

    //切换轮播页时更新标题和小圆点
    @Override
    public void onPageSelected(int position) {
        // position is used directly as an index into newsList. Items flagged isHideSpecialTitle
        // blank the title instead of showing it.
        if (newsList != null) {
            if (newsList.get(position).isHideSpecialTitle()) {
                titleView.setText("");
            } else {
                titleView.setText(newsList.get(position).getTitle());
            }
        }
        updateDotSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Sizes the banner to full screen width and a height of width times aspect, truncated: on a
     * 1080px screen an aspect of 0.5625 gives 1080 x 607. Only the layout params change, so it
     * takes effect on the next layout pass.
     */
    public void setAspect(float aspect) {
        int w = (int) ScreenUtils2.getScreenWidth(context);
        if (null != banner) {
            banner.getLayoutParams().width = w;
            banner.getLayoutParams().height = (int) (w * aspect);
        }
    }

    public void setDatas(final List<NewsData> list) {
        if (list == null || list.isEmpty()) {
            carouselCard.setVisibility(GONE);
        } else {
            carouselCard.setVisibility(VISIBLE);
            newsList = list;
            if (list.size() == 1) {
                banner.setCanLoop(false);
            } else {
                banner.setCanLoop(true);
            }
            banner.setPages(this::createBannerHolder, list);
            banner.setOnItemClickListener(position -> onBannerClick(list, position));
            // Dots are cleared first so repeated calls don't pile up dots from earlier lists.
            dotsLayout.removeAllViews();
            addDots(list);
            //设置轮播
            banner.startTurning(5 * 1000L);
            // Page 0 is marked at once; e.g. with 4 items the first dot becomes 13dp wide and the
            // other three stay 5dp.
            updateDotSelection(0);
            // With a single item the title is filled by calling onPageSelected(0) directly.
            if (list.size() == 1) {
                onPageSelected(0);
            }
            for (NewsData item : list) {
                trackNewsExposure(item, "scrollNews");
            }
        }


        updateDividerVisibility();
    }


    public void setHeadLines(List<NewsData> headLines) {
        if (headLines == null || headLines.isEmpty()) {
            headlinesList.setVisibility(GONE);
        } else {
            headlinesList.setVisibility(VISIBLE);
            // The spacing decoration is added only on the first call, so repeated calls don't
            // stack gaps.
            if (headlinesList.getItemDecorationCount() == 0) {
                headlinesList.addItemDecoration(new DividerDecorations.DividerBuilder(context).
                        colorResId(com.dravator.common.R.color.transparent).sizeResId(R.dimen.size_12).build());
            }
            // The adapter is created once and reused; later calls replace its list and click
            // listener.
            RecyclerView.Adapter adapter = headlinesList.getAdapter();
            HeadlineAdapter headlineAdapter;
            if (adapter == null) {
                headlineAdapter = new HeadlineAdapter();
                headlinesList.setAdapter(headlineAdapter);
            } else {
                headlineAdapter = (HeadlineAdapter) adapter;
            }
            headlineAdapter.setList(headLines);
            headlineAdapter.setOnItemClickListener((adapter1, view, position) -> onHeadlineClick(adapter1, view, position));
            for (NewsData item : headLines) {
                trackNewsExposure(item, "topNews");
            }
        }
        updateDividerVisibility();
    }

    private void onHeadlineClick(BaseQuickAdapter adapter, View view, int position) {
        NewsJumpHelper.getInstance().openNewsDetail(context, (NewsData) adapter.getItem(position));
    }

    private void trackNewsExposure(NewsData item, String from) {
        AliLogReporter.logExposureNews(item, from);
    }

    /**
     * Inner page holder for the banner: createView inflates one page and keeps its two image
     * views, and bindData then loads the item image into both.
     */
    public class BannerHolder implements PageHolder<NewsData> {
        private ImageView picImage, maskImage;

        @Override
        public View createView(Context context) {

            View view = inflate(context, R.layout.banner_headlayout, null);
            picImage = view.findViewById(R.id.iv_banner_pic);
            maskImage = view.findViewById(R.id.iv_mask);
            return view;
        }

        @Override
        public void bindData(Context context, int position, NewsData data) {
            // The placeholder follows the light or dark theme.
            int placeHolder = ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_;
            ImageConfig.ImageRequest request = ImageLoader.with(CarouselHeadView.this.context)
                    .loadType(3)
                    .load(data.getImageUrl())
                    .placeholder(placeHolder)
                    ;
            request.into(picImage);
            // The same request is reused for the mask view, with the placeholder cleared and a
            // transform and intensity applied.
            request.placeholder(0).transform(3, 3).intensity(20).into(maskImage);
        }
    }

    /**
     * Widens the selected dot to 13dp with the selected drawable and resets every other dot to 5dp
     * gray. Nothing changes with fewer than two dots or a position past the last dot, e.g.
     * position 4 with 4 dots.
     */
    private void updateDotSelection(int position) {
        if (dotsLayout == null) {
            return;
        }
        if (dotsLayout.getChildCount() <= 1 || dotsLayout.getChildCount() <= position) {
            // 小圆点的个数小于等于1 不显示
            return;

        }
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            View childAt = dotsLayout.getChildAt(i);
            if (i == position) {
                childAt.getLayoutParams().width = SmartUtil.dp2px(13);
                childAt.setBackgroundResource(R.drawable.banner_selected_dot);
                childAt.requestLayout();
            } else {
                childAt.getLayoutParams().width = SmartUtil.dp2px(5);
                childAt.setBackgroundResource(R.drawable.gray_dot);
                childAt.requestLayout();
            }
            dotsLayout.requestLayout();
        }
    }
}
