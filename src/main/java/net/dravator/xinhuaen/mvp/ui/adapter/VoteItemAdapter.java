/*
 * Renders vote options as list rows whose look depends on the step in each item's currentState.
 * Steps 0 to 2 show a check box and no result bar, and steps 3 and 4 show percentage bars. Each
 * bind runs three parts in turn: the check box, the description text and the progress bar. Every
 * part also takes light or dark resources from ThemeUtils.isLightPattern(). Bar widths are set in
 * a runnable posted to the description view, so they use its measured height once layout has run.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.ActiveResultItem;
import net.dravator.xinhuaen.mvp.ui.color.ColorVoteBgView;
import net.dravator.xinhuaen.mvp.ui.color.ColorVoteCheckTextView;
import net.dravator.xinhuaen.mvp.ui.color.ColorVoteCountTextView;
import net.dravator.xinhuaen.mvp.ui.color.ColorVoteTextView;
import net.dravator.xinhuaen.mvp.ui.view.CenteredImageSpan;

public class VoteItemAdapter extends BaseQuickAdapter<ActiveResultItem, BaseViewHolder> {
    /**
     * Chooses between two check drawable families in bindCheckState and affects nothing else. Rows
     * already on screen change only when they are rebound.
     */
    private boolean singleChoice = false;

    public VoteItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveResultItem item) {
        bindItemState(helper, item, item.currentState);
    }

    /**
     * 绑定item中view的状态
     */
    private void bindItemState(BaseViewHolder helper, ActiveResultItem item, int current_step) {
        bindCheckState(current_step, helper, item);
        bindContentState(current_step, helper, item);
        bindProgressState(current_step, helper, item);
    }

    /**
     * 绑定选择框状态
     */
    private void bindCheckState(int current_step, BaseViewHolder helper, ActiveResultItem item) {
        // Hiding the view and clearing its background first makes steps other than 0, 1 and 2
        // (such as 3 and 4) leave it GONE. It also keeps a recycled holder from showing an earlier
        // row's drawable.
        ColorVoteCheckTextView tv_check_state = helper.getView(R.id.tv_check_state);
        tv_check_state.setVisibility(View.GONE);
        tv_check_state.setBackgroundResource(0);
        tv_check_state.setCurrentStep(current_step);
        if (current_step == 0) {
            //vote_default
            setCheckBackground(tv_check_state, ThemeUtils.isLightPattern() ?
                    (!singleChoice ? R.drawable.vote_default_single : R.drawable.vote_default) :
                    (!singleChoice ? R.drawable.vote_default_single_dark : R.drawable.vote_default_dark), false);
        } else if (current_step == 1) {
            // Steps 1 and 2 use the same selector drawables; item.selected sets the view's
            // selected state, and that state decides which picture the selector draws.
            setCheckBackground(tv_check_state, ThemeUtils.isLightPattern() ?
                    (!singleChoice ? R.drawable.selector_vote_single : R.drawable.selector_vote) :
                    (!singleChoice ? R.drawable.selector_vote_dark_single : R.drawable.selector_vote_dark), item.selected);
        } else if(current_step == 2){
            setCheckBackground(tv_check_state, ThemeUtils.isLightPattern() ?
                            (!singleChoice ? R.drawable.selector_vote_single : R.drawable.selector_vote) :
                            (!singleChoice ? R.drawable.selector_vote_dark_single : R.drawable.selector_vote_dark),
                    item.selected);
        }
    }

    /**
     * 绑定文字描述的状态
     */
    private void bindContentState(int current_step, BaseViewHolder helper, ActiveResultItem item) {
        // setSelfSubmit follows item.selected in steps 2 to 4 and is false otherwise. In steps 3
        // and 4 a selected option gets a trailing tick image, in step 2 it gets only the highlight
        // colour, and every other case uses the normal style.
        ColorVoteTextView tv_item_content = helper.getView(R.id.tv_item_content);
        tv_item_content.setCurrentStep(current_step);
        if (current_step == 3 || current_step == 4) {
            tv_item_content.setSelfSubmit(item.selected);
            if (item.selected) {
                bindSelectedText(tv_item_content, item.description);
            } else {
                bindNormalText(tv_item_content, item.description);
            }
        } else if (current_step == 2){
            tv_item_content.setSelfSubmit(item.selected);
            if (item.selected) {
                bindHighlightText(tv_item_content, item.description);
            } else {
                bindNormalText(tv_item_content, item.description);
            }
        } else {
            tv_item_content.setSelfSubmit(false);
            bindNormalText(tv_item_content, item.description);
        }

    }

    /**
     * 绑定进度条和文字的状态
     */
    private void bindProgressState(int current_step, BaseViewHolder helper, ActiveResultItem item) {
        // Steps 3 and 4 show the percentage text and a bar sized from quotientStr. Every other
        // step resets the bar to width 0 and hides and clears the text, so a recycled row drops
        // its old result.
        ColorVoteBgView pb_vote = helper.getView(R.id.pb_vote);
        ColorVoteCountTextView tv_progress = helper.getView(R.id.tv_process);
        View content_ll = helper.getView(R.id.rl);
        tv_progress.setCurrentStep(current_step);
        pb_vote.setCurrentStep(current_step);
        if (current_step == 3) {
            tv_progress.setVisibility(View.VISIBLE);
            boolean isSelected = item.selected;
            tv_progress.setSelfSubmit(isSelected);
            // The only difference from step 4: here the bar is also marked for the option flagged
            // first, not just the selected one.
            pb_vote.setSelfSubmit(isSelected || item.first);
            Drawable progressBg;
            if (isSelected) {
                //更改选中项背景框
                progressBg = pb_vote.getContext().getResources().getDrawable(ThemeUtils.isLightPattern() ? R.drawable.selected_progress_bg : R.drawable.selected_progress_bg_dark);
                content_ll.setBackground(progressBg);
                tv_progress.setTextColor(Color.parseColor("#4387E3"));
                pb_vote.setBackgroundColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#1A4A94F7" : "#4D4387E3"));
            } else {
                // In the light theme the first option's bar uses the same colour string as a
                // selected option and other options use a different one; the dark theme uses a
                // single colour for all three cases.
                if (item.first) {
                    progressBg = pb_vote.getContext().getResources().getDrawable(ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark);
                    pb_vote.setBackgroundColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#1A4A94F7" : "#4D4387E3"));
                } else {
                    progressBg = pb_vote.getContext().getResources().getDrawable(ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark);
                    pb_vote.setBackgroundColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#1AAFB1B5" : "#4D4387E3"));
                }
                tv_progress.setTextColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#999999" : "#A6FFFFFF"));
                content_ll.setBackground(progressBg);
            }

            // The description view is passed so the bar's height can follow the measured height of
            // the option text.
            updateProgress(pb_vote, tv_progress, item.quotientStr, (TextView) helper.getView(R.id.tv_item_content));
        } else if (current_step == 4) {
            tv_progress.setVisibility(View.VISIBLE);
            boolean isSelected = item.selected;
            tv_progress.setSelfSubmit(isSelected);
            pb_vote.setSelfSubmit(isSelected);
            Drawable progressBg;
            if (isSelected) {
                progressBg = pb_vote.getContext().getResources().getDrawable(ThemeUtils.isLightPattern() ? R.drawable.selected_progress_bg : R.drawable.selected_progress_bg_dark);
                content_ll.setBackground(progressBg);
                tv_progress.setTextColor(Color.parseColor("#4387E3"));
                pb_vote.setBackgroundColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#1A4A94F7" : "#4D4387E3"));
            } else {
                if (item.first) {
                    progressBg = pb_vote.getContext().getResources().getDrawable(ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark);
                    pb_vote.setBackgroundColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#1A4A94F7" : "#4D4387E3"));
                } else {
                    progressBg = pb_vote.getContext().getResources().getDrawable(ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark);
                    pb_vote.setBackgroundColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#1AAFB1B5" : "#4D4387E3"));
                }
                content_ll.setBackground(progressBg);
                tv_progress.setTextColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#999999" : "#A6FFFFFF"));
            }
            updateProgress(pb_vote, tv_progress, item.quotientStr, (TextView) helper.getView(R.id.tv_item_content));
        } else if (current_step == 2) {
            // In the light theme step 2 has its own container background, while the dark theme
            // reuses the selected-option background.
            Drawable progressBg = pb_vote.getContext().getResources().getDrawable(ThemeUtils.isLightPattern() ?
                    R.drawable.default_progress_bg_select : R.drawable.selected_progress_bg_dark);
            updateProgress(pb_vote, tv_progress, "0", (TextView) helper.getView(R.id.tv_item_content));
            content_ll.setBackground(progressBg);
            tv_progress.setVisibility(View.GONE);
            tv_progress.setText("");
            tv_progress.setSelfSubmit(false);
        } else {
            // This branch covers steps 0 and 1 and any value not handled above.
            Drawable progressBg = pb_vote.getContext().getResources().getDrawable(ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark);
            updateProgress(pb_vote, tv_progress, "0", (TextView) helper.getView(R.id.tv_item_content));
            content_ll.setBackground(progressBg);
            tv_progress.setVisibility(View.GONE);
            tv_progress.setText("");
            tv_progress.setSelfSubmit(false);
        }
    }

    /**
     * 设置状态框背景
     */
    private void setCheckBackground(TextView tv_check_state, int resId, boolean selected) {
        // Makes the check box visible again after bindCheckState hid it.
        tv_check_state.setVisibility(View.VISIBLE);
        tv_check_state.setBackgroundResource(resId);
        tv_check_state.setSelected(selected);
    }

    /**
     * 设置文字未选中的样式
     */
    private void bindNormalText(TextView view, String description) {
        view.setTextColor(Color.parseColor(ThemeUtils.isLightPattern() ? "#333333" : "#A6FFFFFF"));
        view.setText(description);
    }

    /**
     * 设置文字选中的样式
     */
    private void bindSelectedText(TextView view, String description) {
        // With an empty description the text is cleared and the colour is left as before.
        // Otherwise two spaces and a placeholder character are appended, and an image span
        // replaces the last character. For example, "Yes" becomes "Yes  a" (length 6), and the
        // span covers index 5 up to 6.
        if (TextUtils.isEmpty(description)) {
            view.setText("");
        } else {
            view.setTextColor(Color.parseColor("#4387E3"));
            String str = description + "  a";
            SpannableString spannableString = new SpannableString(str);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.duigou1);
            // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set
            // to its minimum size before the span is created.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable, 2);
            spannableString.setSpan(centeredImageSpan, str.length() - 1, str.length(), Spanned.SPAN_POINT_MARK);
            view.setText(spannableString);
        }
    }

    /**
     * 设置文字高亮样式
     */
    private void bindHighlightText(TextView view, String description) {
        view.setTextColor(Color.parseColor("#4387E3"));
        view.setText(description);
    }

    /**
     * 统一设置自适应宽度进度条的宽度及文字
     */
    private void updateProgress(View pb_vote_out, TextView tv_process, String quotient, TextView tv) {
        // A null or empty quotient counts as "0". Width is (screen width minus 14.5dp in px) times
        // the percentage over 100. For example, with a 1080 px screen and 14.5dp equal to 44 px,
        // "25" gives 1036 × 25 / 100 = 259 px. Height is the larger of the text's measured height
        // and 38dp. A quotient that is not a number makes parseFloat throw when the posted task
        // runs. The bar's parent must be a RelativeLayout for the layout params cast to work.
        String percent = quotient;
        if (TextUtils.isEmpty(percent)) {
            percent = "0";
        }
        String finalPercent = percent;
        tv.post(new Runnable() {
            @Override
            public void run() {
                int width = (int) (((int) ScreenUtils2.getScreenWidth(getContext()) - DensityUtil.dp2px(14.5f)) * Float.parseFloat(finalPercent) / 100);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pb_vote_out.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = tv.getMeasuredHeight() > DensityUtil.dp2px(38) ? tv.getMeasuredHeight() : DensityUtil.dp2px(38);
                pb_vote_out.setLayoutParams(layoutParams);
            }
        });
        // The label is set at once, not in the posted task; for example "25" becomes "25%" and an
        // empty quotient becomes "0%".
        tv_process.setText(percent + "%");
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }
}
