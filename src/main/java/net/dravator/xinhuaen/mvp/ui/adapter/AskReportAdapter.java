/*
 * Binds question-and-answer list rows for one of several screens, chosen by the mode passed to the
 * constructor. convert first shows or hides whole view groups for that mode and then fills them.
 * The news-detail and ask-me sources get the reporter answer block, and the reporter page gets the
 * answer status, edit button and linked article. Every mode except 0 also binds the asker's
 * question. Question and reporter-answer text both go through setContentText, which puts an icon
 * span in front. Click listeners are reattached on every bind and pass the holder's current
 * position and item to one AskReportListener after a fast-click check.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.AskReportResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.AskMeFragment;
import net.dravator.xinhuaen.mvp.ui.view.CenteredImageSpan;

/**
 * Each row is built from layoutId, and mode is compared against the AskMeFragment source constants
 * to pick the parts that are shown.
 */
public class AskReportAdapter extends BaseQuickAdapter<AskReportResult.DataBean,BaseViewHolderKt> {
    private int mode;
    /**
     * Read once in the constructor, so the unliked icon follows the theme that was active when the
     * adapter was created. setAnswerState and the article placeholders query ThemeUtils again on
     * each bind.
     */
    private final boolean isDayTheme;
    /**
     * Support status value that marks the reporter answer as liked. It is public and not final, so
     * other code can change which value counts as liked.
     */
    public static int LIKED_STATUS =  1;
    public static int sFlag;

    /**
     * Single receiver for edit, article, question and like clicks; while it is null, clicks are
     * dropped after the throttle check.
     */
    private AskReportListener listener;

    public AskReportAdapter(int layoutId, int mode) {
        super(layoutId);
        this.mode = mode;
        isDayTheme = ThemeUtils.isLightPattern();
    }

    @Override
    protected void convert(BaseViewHolderKt holder, AskReportResult.DataBean listItem) {
        // A mode matching neither branch skips both visibility setups, so that row keeps whatever
        // visibility the layout or an earlier bind left behind.
        if (mode == AskMeFragment.SOURCE_NEWS_DETAIL || mode == AskMeFragment.SOURCE_ASK_ME) {
            //隐藏回答和文章
            hideAnswerViews(holder);
            hideArticle(holder);
            //显示记者回答
            showReportAnswer(holder);
            bindReporterAnswer(holder,listItem);
        } else if (mode == AskMeFragment.SOURCE_REPORTER_PAGE) {
            //显示回答和文章
            showAnswerViews(holder);
            showArticle(holder);
            hideReportAnswer(holder);
            //设置条目内边距
            setItemPadding(holder);
            //设置回答
            bindAnswerPart(holder,listItem);
        }
        //模式为0时不绑定提问部分
        if (mode != 0) {
            // Mode 0 leaves the question views untouched. Every other mode binds them, including
            // modes that matched neither branch above.
            bindQuestionPart(holder,listItem);
        }
    }

    /**
     * Fills the reporter answer block from getReplayReporterAsk. It hides the block again when
     * there is no reply, which undoes showReportAnswer in convert for unanswered items.
     */
    private void bindReporterAnswer(BaseViewHolderKt holder, AskReportResult.DataBean listItem) {
        if (listItem.getReplayReporterAsk() == null) {
            hideReportAnswer(holder);
            return;
        }
        //记者名称
        holder.setText(R.id.tv_reporter_name,listItem.getReplayReporterAsk().getUserNick());
        //发布时间
        holder.setText(R.id.tv_reporter_time,listItem.getReplayReporterAsk().getCreateTime());
        //内容文本
        setContentText(holder.getView(R.id.tv_reporter_content),listItem,R.drawable.answer,false);
        //点赞数量
        String count = "";
        // A support count of zero or less shows empty text rather than 0; a count of 3 shows "3".
        if (listItem.getReplayReporterAsk().getSupportNum() > 0) {
            count = listItem.getReplayReporterAsk().getSupportNum() + "";
        }
        holder.setText(R.id.tv_count_like,count);
        // The liked state changes both the like icon and the count colour, and the unliked icon
        // also follows isDayTheme.
        if (listItem.getReplayReporterAsk().getSupportStatus() == LIKED_STATUS) {
            //点赞图标
            holder.setImageResource(R.id.iv_like,R.drawable.like_selected);
            //点赞数量
            holder.setTextColor(R.id.tv_count_like,Color.parseColor("#4387E3"));
        } else {
            holder.setImageResource(R.id.iv_like,isDayTheme ? R.drawable.like_unselect : R.drawable.like_unselect_dark);
            holder.setTextColor(R.id.tv_count_like,Color.parseColor("#666666"));
        }
        holder.setText(R.id.tv_count_like,count);
        //点赞点击事件
        holder.getView(R.id.iv_like).setOnClickListener(v -> onLikeClicked(holder, listItem, v));
    }


    private void setContentText(TextView textView, AskReportResult.DataBean item, int resId, boolean isQuestion) {
        if (isQuestion || item.getReplayReporterAsk() != null) {
            String reportName = "";
            if (mode != AskMeFragment.SOURCE_REPORTER_PAGE && !TextUtils.isEmpty(item.getReporterName())) {
                //记者页面不需要展示记者名称
                reportName = "@" + item.getReporterName() + " ";
            }

            SpannableString sp;
            if (isQuestion) {
                // 问题文本
                String text = getContext().getString(net.dravator.core.R.string.two_args_with_spaces_ltr);
                // The optional @name and the question comment are joined behind a leading space
                // and passed as a single argument to the resource format string.
                sp = new SpannableString("\u200E" + String.format(text, " " + reportName + item.getComment()));
            } else {
                //回答文本
                String text = getContext().getString(net.dravator.core.R.string.two_args_with_spaces_ltr);
                sp = new SpannableString("\u200E" + String.format(text, " " + item.getReplayReporterAsk().getComment()));
            }

            // An ImageSpan draws nothing until the drawable has bounds, so its minimum width and
            // height are used as its size.
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ImageSpan imageSpan =  new CenteredImageSpan(drawable, ImageSpan.ALIGN_CENTER);
            // The range 0 to 1 covers only the left-to-right mark, so the icon is drawn in its
            // place and the text after it is unchanged.
            sp.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (isQuestion) {
                if (!TextUtils.isEmpty(reportName)) {
                    // Colour offsets start at index 2, past the mark at index 0 and one more
                    // character. With reportName "@ab " (4 characters), the span covers 2 to 6,
                    // including the trailing space.
                    sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),net.dravator.core.R.color.home_tab_select)), 2, 2+reportName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(sp);
            // Forces left-to-right layout whatever the view or locale direction, matching the mark
            // at the start of the text.
            textView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    /**
     * Binds the reporter-page answer area: the status icon, the edit button and divider margin,
     * the linked article with its two images, and the answer time and text. Each part is hidden
     * when its data is absent.
     */
    private void bindAnswerPart(BaseViewHolderKt holder, AskReportResult.DataBean listItem) {
        //回答状态
        setAnswerState(holder,listItem);
        if (listItem.getReplayReporterAsk() != null) {
            // Any status other than 1, such as 2 or 3, shows the edit button with a 0 divider
            // margin. Status 1 hides the button and uses a 15dp margin. No reply is handled the
            // same way as status 1.
            if (listItem.getReplayReporterAsk().getStatus() != 1) {
                holder.setVisible(R.id.tv_answer_edit,true);
                //调整分割线上边距
                setLineTopMargin(holder,0);
            } else {
                //隐藏编辑按钮
                holder.setGone(R.id.tv_answer_edit,true);
                //调整分割线上边距
                setLineTopMargin(holder,15);
            }
        } else {
            holder.setGone(R.id.tv_answer_edit,true);
            //调整分割线上边距
            setLineTopMargin(holder,15);
        }

        //编辑按钮点击事件
        holder.getView(R.id.tv_answer_edit).setOnClickListener(v -> onEditClicked(holder, listItem, v));

        //文章
        if (listItem.getNewsListResult() != null) {
            holder.setText(R.id.tv_article,listItem.getNewsListResult().getTitle());
            holder.setGone(R.id.iv_home_mask,false);
            holder.setGone(R.id.iv_home_detail,false);
            holder.setGone(R.id.ll_article,false);
            ImageConfig.ImageRequest request = ImageLoader.with(getContext())
                    .setCropType(3)
                    .setUrl(listItem.getNewsListResult().getDetailImg())
                    .setRoundedCorners(4)
                    .setPlaceHolder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                    .setErrorImg(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_4_3: R.drawable.default_img_bg_4_3_dark);
            request.into(holder.getView(R.id.iv_home_detail));
            // The detail load above runs before this same request object is changed to no
            // placeholder, a 3 by 3 size and blur radius 20 and then loaded into iv_home_mask.
            request.setPlaceHolder(0)
                    .setOverride(3,3)
                    .setBlurRadius(20)
                    .into(holder.getView(R.id.iv_home_mask));
        } else {
            // Without an article, the title is cleared and the article row and both images are
            // gone, so a recycled row shows nothing from its previous item.
            holder.setText(R.id.tv_article,"");
            holder.setGone(R.id.iv_home_mask,true);
            holder.setGone(R.id.iv_home_detail,true);
            holder.setGone(R.id.ll_article,true);
        }
        //文章点击事件
        holder.getView(R.id.ll_article).setOnClickListener(v -> onArticleClicked(holder, listItem, v));

        //判断是否有回答内容，有内容就显示，无内容，就隐藏回答时间和内容
        if (listItem.getReplayReporterAsk() == null) {
            // The answer part is hidden when there is no reply and otherwise made visible again,
            // since a recycled row may still have it hidden.
            holder.setGone(R.id.rl_answer_part,true);
        } else {
            holder.setVisible(R.id.rl_answer_part,true);
            //回答时间
            holder.setText(R.id.tv_answer_time, listItem.getReplayReporterAsk().getCreateTime());
            //回答内容
            holder.setText(R.id.tv_answer_q,listItem.getReplayReporterAsk().getComment());
        }
    }

    /**
     * Binds the asker's circular avatar, name, time and question text; the question row gets a
     * click listener only on the reporter page.
     */
    private void bindQuestionPart(BaseViewHolderKt holder, AskReportResult.DataBean listItem) {
        //用户头像
        ImageLoader.with(getContext())
                .setUrl(listItem.getUserHead())
                .setPlaceHolder(R.drawable.default_header_bg)
                .setErrorImg(R.drawable.default_header_bg)
                .setBorderWidth(2)
                .setCircle()
                .into(holder.getView(R.id.iv_user));

        //用户名称
        holder.setText(R.id.tv_user_name, listItem.getUserNick());
        //请求时间
        holder.setText(R.id.tv_request_time, listItem.getCreateTime());

        //提问内容
        setContentText(holder.getView(R.id.tv_user_question),listItem,R.drawable.question,true);

        //提问点击事件
        //记者页面可以点击问题
        if (mode == AskMeFragment.SOURCE_REPORTER_PAGE) {
            // mode is assigned only in the constructor, so either every row of this adapter gets
            // the question listener or none does.
            holder.getView(R.id.rl_question).setOnClickListener(v -> onQuestionClicked(listItem, holder, v));
        }

    }

    /**
     * The first row gets 15dp top padding and later rows 25dp, with 20dp at both sides and no
     * bottom padding. The position is read at bind time.
     */
    private void setItemPadding(BaseViewHolderKt holder) {
        if (holder.getSafePosition() == 0) {
            holder.getRootView().setPadding(SmartUtil.dp2px(20), SmartUtil.dp2px(15),SmartUtil.dp2px(20),0);
        } else {
            holder.getRootView().setPadding(SmartUtil.dp2px(20), SmartUtil.dp2px(25),SmartUtil.dp2px(20),0);
        }
    }

    /**
     * Maps reply status 1, 2 and 3 to a themed state icon. Any other status, or no reply, sets
     * resource 0, which clears the image.
     */
    private void setAnswerState(BaseViewHolderKt holder, AskReportResult.DataBean item) {
        if (item.getReplayReporterAsk() != null) {
            int resId = 0;
            boolean lightTheme = ThemeUtils.isLightPattern();
            if (item.getReplayReporterAsk().getStatus() == 1) {
                //已发布
                resId = lightTheme ? R.drawable.answer_published: R.drawable.answer_published_dark;
            } else if (item.getReplayReporterAsk().getStatus() == 2) {
                resId = lightTheme ? R.drawable.answer_in_review: R.drawable.answer_in_review_dark;
            } else if (item.getReplayReporterAsk().getStatus() == 3) {
                resId = lightTheme ? R.drawable.answer_not_approve: R.drawable.answer_not_approve_dark;
            }
            holder.setImageResource(R.id.iv_answer_state, resId);
        } else {
            holder.setImageResource(R.id.iv_answer_state, 0);
        }
    }

    private void setLineTopMargin(BaseViewHolderKt holder, int top) {
        View line = holder.getView(R.id.v_line);
        // The cast requires v_line to sit in a RelativeLayout. setLayoutParams is called again so
        // that the changed margin requests a new layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = SmartUtil.dp2px(top);
            line.setLayoutParams(layoutParams);
        }
    }

    private void showArticle(BaseViewHolderKt holder) {
        holder.setVisible(R.id.ll_article, true);
        holder.setVisible(R.id.bottom_line, true);
    }

    private void showAnswerViews(BaseViewHolderKt holder) {
        holder.setVisible(R.id.tv_answer_icon, true);
        holder.setVisible(R.id.tv_answer_time, true);
        holder.setVisible(R.id.iv_answer_state, true);
        holder.setVisible(R.id.tv_answer_q, true);
        holder.setVisible(R.id.tv_answer_edit, true);
        holder.setVisible(R.id.v_line,true);
    }

    private void showReportAnswer(BaseViewHolderKt holder) {
        holder.setVisible(R.id.rl_report_answer, true);
    }

    private void hideArticle(BaseViewHolderKt holder) {
        holder.setGone(R.id.ll_article, true);
        holder.setGone(R.id.bottom_line, true);
    }

    private void hideAnswerViews(BaseViewHolderKt holder) {
        holder.setGone(R.id.tv_answer_icon, true);
        holder.setGone(R.id.tv_answer_time, true);
        holder.setGone(R.id.iv_answer_state, true);
        holder.setGone(R.id.tv_answer_q, true);
        holder.setGone(R.id.tv_answer_edit, true);
        holder.setGone(R.id.v_line, true);
    }

    private void hideReportAnswer(BaseViewHolderKt holder) {
        holder.setGone(R.id.rl_report_answer, true);
    }

    /**
     * Each click handler returns early on a fast repeat click and reads the position when the view
     * is clicked, not when it was bound, so later moves of the row are reflected.
     */
    private void onEditClicked(BaseViewHolderKt holder, AskReportResult.DataBean listItem, View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onEditClick(holder.getSafePosition(), listItem);
        }
    }

    private void onArticleClicked(BaseViewHolderKt holder, AskReportResult.DataBean listItem, View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onArticleClick(holder.getSafePosition(), listItem);
        }
    }

    private void onQuestionClicked(AskReportResult.DataBean listItem, BaseViewHolderKt holder, View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (listener != null) {
            // The click is forwarded only when the question has no reply or the reply's comment is
            // empty, so tapping an answered question does nothing.
            if (listItem.getReplayReporterAsk() == null || TextUtils.isEmpty(listItem.getReplayReporterAsk().getComment())) {
                listener.onQuestionClick(holder.getSafePosition(), listItem);
            }
        }
    }

    private void onLikeClicked(BaseViewHolderKt holder, AskReportResult.DataBean listItem, View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (listener != null ) {
            listener.onLikeClick(holder.getSafePosition(), listItem);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all four callbacks.
     */
    public void setAskReportListener(AskReportListener listener) {
        this.listener = listener;
    }


    /**
     * Every callback receives the position from getSafePosition at click time together with the
     * item bound to that row.
     */
    public interface AskReportListener {
        void onEditClick(int position, AskReportResult.DataBean listItem);

        void onArticleClick(int position, AskReportResult.DataBean listItem);

        void onQuestionClick(int position, AskReportResult.DataBean listItem);

        void onLikeClick(int position, AskReportResult.DataBean listItem);
    }
}
