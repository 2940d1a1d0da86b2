/*
 * Renders rows of a question-and-answer list from one shared layout, and the adapterType given at
 * construction picks the mode. convert first shows or hides regions for that mode, then binds the
 * data. In reporter-answer modes it binds the reply with its like count and like state. In ASK_ME
 * mode it binds the article preview, the answer status and the edit action, and applies padding
 * that depends on position. Any nonzero type then binds the question itself. Clicks pass through
 * ClickUtils.isFastClick and go to an optional ReportEditListener, along with the holder's
 * position at click time.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.xinhuaen.app.utils.ClickUtils;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.mvp.model.entity.results.AskReportResult;
import net.dravator.xinhuaen.mvp.ui.fragment.AskReportTypes;
import net.dravator.xinhuaen.mvp.ui.view.CenteredImageSpan;

public class AskMeAdapter extends BaseQuickAdapter<AskReportResult.DataBean, BaseViewHolder> {
    /**
     * Read once in the constructor, so a theme change after creation is not seen by
     * bindReporterAnswer. setAnswerStatusIcon reads the theme again on every bind.
     */
    private final boolean isDayMode;
    public static int supportedStatus = 1;//已点赞
    public static int defaultStatus = 0;//未点赞
    /**
     * Compared against the AskReportTypes constants in convert, bindQuestion and setSpannedText. A
     * value of 0 makes convert bind nothing.
     */
    private int adapterType;
    private ReportEditListener reportListener;

    public AskMeAdapter(int layoutId, int type) {
        super(layoutId);
        adapterType = type;
        isDayMode = ThemeUtils.isDayMode();
    }

    private void hideArticle(BaseViewHolder helper) {
        helper.setGone(R.id.ll_article, false);//article区域
        helper.setGone(R.id.bottom_line, false);//cell下分割线
    }

    private void hideAnswer(BaseViewHolder helper) {
        helper.setGone(R.id.tv_answer_icon, false);//answer区域
        helper.setGone(R.id.tv_answer_time, false);
        helper.setGone(R.id.iv_answer_state, false);//接单状态
        helper.setGone(R.id.tv_answer_q, false);
        helper.setGone(R.id.tv_answer_edit, false);
        helper.setGone(R.id.v_line, false);//cell顶部分割线
    }

    private void hideReportAnswer(BaseViewHolder helper) {
        helper.setGone(R.id.rl_report_answer, false);//记者回复区域
    }


    //设置article区域、answer区域
    private void bindArticleAndAnswer(BaseViewHolder helper, AskReportResult.DataBean item) {
        setAnswerStatusIcon(helper, item);
        //根据接单状态显示修改点击
        if (item.getReplayReporterAsk() == null || item.getReplayReporterAsk().getStatus() == 1) {
            helper.setGone(R.id.tv_answer_edit, false);
            setLineTopMargin(helper, 15);
        } else {
            helper.setVisible(R.id.tv_answer_edit, true);
            setLineTopMargin(helper, 0);
        }
        // The listener is set again on every bind, so it always holds this row's item. The
        // position is read when the click happens, not when the row is bound.
        helper.setOnClickListener(R.id.tv_answer_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (reportListener != null) {
                    reportListener.onEditClick(helper.getAdapterPosition(), item);
                }
            }
        });
        //展示article
        if (item.getNewsListResult() != null) {
            helper.setText(R.id.tv_article, item.getNewsListResult().title);
            helper.setGone(R.id.iv_home_mask, true);//newsList首页icon
            helper.setGone(R.id.iv_home_detail, true);//newsList首页icon
            helper.setGone(R.id.ll_article, true);
            // One builder feeds both images. The first into uses the themed placeholder, and then
            // the same builder is changed to have no placeholder and a 3x3 sample with a blur
            // radius of 20 for the mask. The blur settings must therefore come after the first
            // load. Both ternaries pick the same drawable for a given theme.
            ImageConfig.ImageConfigBuilder builder = ImageLoader.with(getContext()).setImageType(3)
                    .setUrl(item.getNewsListResult().getDetailImg()).setCornerRadius(4)
                    .setPlaceholder(ThemeUtils.isDayMode() ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                    .setErrorImage(!ThemeUtils.isDayMode() ? R.drawable.default_img_bg_4_3_dark : R.drawable.default_img_bg_4_3);
            builder.into(helper.getView(R.id.iv_home_detail));

            builder.setPlaceholder(0).setBlurSampling(3, 3).setBlurRadius(20).into(helper.getView(R.id.iv_home_mask));
        } else {
            // The title is cleared so a recycled row does not keep the previous item's text.
            helper.setText(R.id.tv_article, "");
            helper.setGone(R.id.iv_home_mask, false);//newsList首页icon
            helper.setGone(R.id.iv_home_detail, false);//newsList首页icon
            helper.setGone(R.id.ll_article, false);
        }
        helper.setOnClickListener(R.id.ll_article, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (reportListener != null) {
                    reportListener.onArticleClick(helper.getAdapterPosition(), item);
                }
            }
        });
        //展示answer
        if (item.getReplayReporterAsk() == null) {
            helper.setGone(R.id.rl_answer_part, false);//answer区域
        } else {
            helper.setVisible(R.id.rl_answer_part, true);
            helper.setText(R.id.tv_answer_time, item.getReplayReporterAsk().getCreateTime());
            helper.setText(R.id.tv_answer_q, item.getReplayReporterAsk().getComment());
        }

    }


    private void bindQuestion(BaseViewHolder helper, AskReportResult.DataBean item) {
        //展示user头像
        ImageLoader.with(getContext()).setUrl(item.getUserHead()).
                setPlaceholder(R.drawable.default_header_bg).setErrorImage(R.drawable.default_header_bg)
                .setCropType(2).circleCrop()
                .into(helper.getView(R.id.iv_user));
        //展示user名称
        helper.setText(R.id.tv_user_name, item.getUserNick());
        //展示提问时间
        helper.setText(R.id.tv_request_time, item.getCreateTime());
        //展示提问
        setSpannedText(helper.getView(R.id.tv_user_question), item, R.drawable.question, true);

        if (adapterType == AskReportTypes.ASK_ME) {
            helper.setOnClickListener(R.id.rl_question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // The question is forwarded only while there is no reply text. A reply object
                    // whose comment is empty still counts as unanswered.
                    if (reportListener != null && (item.getReplayReporterAsk() == null || TextUtils.isEmpty(item.getReplayReporterAsk().getComment()))) {
                        reportListener.onQuestionClick(helper.getAdapterPosition(), item);
                    }
                }
            });
        }
    }

    private void bindReporterAnswer(BaseViewHolder helper, AskReportResult.DataBean item) {
        //child itemview  用来填充显示
        if (item.getReplayReporterAsk() == null) {
            hideReportAnswer(helper);//记者回复区域
        } else {
            helper.setText(R.id.tv_reporter_name, item.getReplayReporterAsk().getUserNick());//记者名称
            helper.setText(R.id.tv_reporter_time, item.getReplayReporterAsk().getCreateTime());//订单时间
            //展示记者回复内容
            setSpannedText(helper.getView(R.id.tv_reporter_content), item, R.drawable.answer, false);

            //点赞数显示
            String num = "";
            if (item.getReplayReporterAsk().getSupportNum() > 0) {
                num += item.getReplayReporterAsk().getSupportNum();
            }
            helper.setText(R.id.tv_count_like, num);
            //点赞状态
            if (item.getReplayReporterAsk().getSupportStatus() == supportedStatus) {
                helper.setImageResource(R.id.iv_like, R.drawable.like_selected);
                helper.setTextColor(R.id.tv_count_like, Color.parseColor("#4387E3"));
            } else {
                helper.setImageResource(R.id.iv_like, isDayMode ? R.drawable.like_unselect : R.drawable.like_unselect_dark);
                helper.setTextColor(R.id.tv_count_like, Color.parseColor("#666666"));
            }
            helper.setText(R.id.tv_count_like, num);
            helper.setOnClickListener(R.id.iv_like, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    if (reportListener != null) {
                        reportListener.onLikeClick(helper.getAdapterPosition(), item);
                    }
                }
            });
        }
    }

    /**
     * The first row gets top padding 15 and later rows get 25, all passed through DensityUtil.dp2px. The sides
     * get 20 either way.
     */
    private void applyPadding(BaseViewHolder helper) {
        if (helper.getAdapterPosition() == 0) {
            helper.itemView.setPadding(DensityUtil.dp2px(20), DensityUtil.dp2px(15), DensityUtil.dp2px(20), 0);//item顶部间隙
        } else {
            helper.itemView.setPadding(DensityUtil.dp2px(20), DensityUtil.dp2px(25), DensityUtil.dp2px(20), 0);//item顶部间隙
        }
    }

    //设置带icon的文本
    private void setSpannedText(TextView tvText, AskReportResult.DataBean item, int resId, boolean isQuestion) {
        // An answer is rendered only when a reply exists, and otherwise the TextView is left as it
        // is. bindReporterAnswer only calls it with a reply present.
        if (isQuestion || item.getReplayReporterAsk() != null) {
            String replyStar = "";//回复默认带@Reporter
            // Outside ASK_ME mode, a question gets an "@name " tag for the assigned reporter. An
            // empty name leaves the tag out.
            if (adapterType != AskReportTypes.ASK_ME) {
                //非I ask中展示接单记者姓名
                if (!TextUtils.isEmpty(item.getReporterName())) {
                    replyStar = "@" + item.getReporterName() + " ";
                }
            }

            //textSb: 空格占位+Reporter+文本内容
            SpannableString textSb;
            // Both texts start with the left-to-right mark and the formatted resource. The leading
            // space in the argument gives room for the icon.
            if (isQuestion) {
                textSb = new SpannableString(String.format("\u200e" + getContext().getString(R.string.two_args_with_spaces_ltr),
                        " " + replyStar + item.getComment()));//" "icon占位
            } else {
                textSb = new SpannableString(String.format("\u200e" + getContext().getString(R.string.two_args_with_spaces_ltr),
                        " " + item.getReplayReporterAsk().getComment()));//" "icon占位
            }
            // The drawable needs bounds before the span can measure it. Its minimum size is used,
            // so the icon draws at its natural size.
            Drawable d = ContextCompat.getDrawable(getContext(), resId);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            // The icon replaces the first character, and the tag colour below starts at the fixed
            // index 2. Changing the leading mark, the resource format or the leading space moves
            // both offsets.
            textSb.setSpan(new CenteredImageSpan(d, 2), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            //设置标签元素颜色
            if (isQuestion && !TextUtils.isEmpty(replyStar)) {
                // The colour span runs over the tag only. For a reporter named Sam, replyStar is
                // "@Sam " with length 5, so indices 2 to 7 are coloured.
                textSb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.home_tab_select)), 2,
                        2 + replyStar.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            tvText.setText(textSb);
            // Forcing left-to-right, together with the leading mark, keeps the icon at the start
            // in right-to-left locales.
            tvText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    //展示answer状态图标
    private void setAnswerStatusIcon(BaseViewHolder helper, AskReportResult.DataBean item) {
        if (item.getReplayReporterAsk() == null) {
            // Resource 0 clears the icon. Any status other than 1, 2 or 3 also ends with resId 0
            // and an empty icon.
            helper.setImageResource(R.id.iv_answer_state, 0);
            return;
        }
        int resId = 0;
        boolean isDayMode = ThemeUtils.isDayMode();
        if (item.getReplayReporterAsk().getStatus() == 1) {
            //已接单
            resId = isDayMode ? R.drawable.answer_published : R.drawable.answer_published_dark;
        } else if (item.getReplayReporterAsk().getStatus() == 2) {
            //未处理
            resId = isDayMode ? R.drawable.answer_in_review : R.drawable.answer_in_review_dark;
        } else if (item.getReplayReporterAsk().getStatus() == 3) {
            //拒绝接单
            resId = isDayMode ? R.drawable.answer_not_approve : R.drawable.answer_not_approve_dark;
        }
        helper.setImageResource(R.id.iv_answer_state, resId);
    }

    //调整分割线顶部间距
    private void setLineTopMargin(BaseViewHolder helper, int topDp) {
        View line = helper.getView(R.id.v_line);
        // The cast assumes the divider's parent is a RelativeLayout. If the parameters are still
        // null, the margin is skipped.
        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        if (lineParams != null) {
            lineParams.topMargin = DensityUtil.dp2px(topDp);
            line.setLayoutParams(lineParams);
        }
    }

    private void showArticle(BaseViewHolder helper) {
        helper.setVisible(R.id.ll_article, true);//article区域
        helper.setVisible(R.id.bottom_line, true);//cell下分割线
    }

    private void showAnswer(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_answer_icon, true);//answer区域
        helper.setVisible(R.id.tv_answer_time, true);
        helper.setVisible(R.id.iv_answer_state, true);//接单状态
        helper.setVisible(R.id.tv_answer_q, true);
        helper.setVisible(R.id.tv_answer_edit, true);
        helper.setVisible(R.id.v_line, true);//cell顶部分割线
    }

    private void showReportAnswer(BaseViewHolder helper) {
        helper.setVisible(R.id.rl_report_answer, true);//记者回复区域
    }


    @Override
    protected void convert(BaseViewHolder helper, AskReportResult.DataBean item) {
        // Both reporter-answer types show only the reply region, and ASK_ME shows the answer and
        // article regions with position padding. Any other type skips both branches.
        if (adapterType == AskReportTypes.ANSWER_REPORT || adapterType == AskReportTypes.REPORT_ANSWER) {
            hideAnswer(helper);
            hideArticle(helper);
            showReportAnswer(helper);//记者回复区域
            bindReporterAnswer(helper, item);
        } else if (adapterType == AskReportTypes.ASK_ME) {
            showAnswer(helper);
            showArticle(helper);
            hideReportAnswer(helper);//记者回复区域
            applyPadding(helper);
            bindArticleAndAnswer(helper, item);
        }
        // Every nonzero type binds the question, including both branches above. For type 0,
        // convert binds nothing at all.
        if (adapterType != 0) {
            bindQuestion(helper, item);
        }
    }

    /**
     * May be null; every click handler checks for null before calling it.
     */
    public void setReportEditListener(ReportEditListener reportListener) {
        this.reportListener = reportListener;

    }

    /**
     * Each callback receives the holder's adapter position at click time and the item bound when
     * the row was last shown.
     */
    public interface ReportEditListener {
        /***
         * 点赞
         */
        void onLikeClick(int position, AskReportResult.DataBean item);

        /***
         * 点击问题
         */
        void onQuestionClick(int position, AskReportResult.DataBean item);

        /***
         * 前往修改
         */
        void onEditClick(int position, AskReportResult.DataBean item);


        /***
         * 前往当前article
         */
        void onArticleClick(int position, AskReportResult.DataBean item);

    }

}
