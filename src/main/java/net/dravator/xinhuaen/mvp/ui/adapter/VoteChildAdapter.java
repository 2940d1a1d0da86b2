/*
 * Binds the rows of one vote: each option shows a check control, its description and, in result
 * states, a progress bar sized to its percentage. A row's look depends on the item's currentState
 * (0 to 4 are handled), its selected and first flags, and the theme read from ThemeUtils at bind
 * time. A full bind runs check, text and result binding in that order, while a PAY_LOAD_CHECK
 * payload refreshes only the check control. setSingleChoice must be called before binding, because
 * the check drawables depend on it.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.List;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.ActiveResultItem;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.color.ColorVoteBgView;
import net.dravator.xinhuaen.mvp.ui.color.ColorVoteCheckTextView;
import net.dravator.xinhuaen.mvp.ui.color.ColorVoteCountTextView;
import net.dravator.xinhuaen.mvp.ui.color.ColorVoteTextView;
import net.dravator.xinhuaen.mvp.ui.view.CenteredImageSpan;

public class VoteChildAdapter extends BaseQuickAdapter<ActiveResultItem, BaseViewHolder> {
    /**
     * Pass this as the payload of notifyItemChanged to rebind just the check state of a row,
     * without touching text or progress.
     */
    public static final String PAY_LOAD_CHECK = "PAY_LOAD_CHECK";

    /**
     * Defaults to false; changing it does not rebind rows by itself.
     */
    private boolean singleChoice;

    public VoteChildAdapter() {
        super(R.layout.item_child_vote);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActiveResultItem activeResultItem) {
        bindItem(baseViewHolder, activeResultItem, activeResultItem.currentState);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActiveResultItem item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
        // Null and unknown payloads are skipped; the first PAY_LOAD_CHECK ends the loop, so
        // duplicates cause only one rebind.
        for (Object data : payloads) {
            if (data == null) {
                continue;
            }
            if (data instanceof String && TextUtils.equals(PAY_LOAD_CHECK, (String) data)) {
                bindCheckState(item.currentState, holder, item);
                break;
            }
        }
    }

    /**
     * All three steps read the same state, so a row is drawn consistently from one currentState
     * value.
     */
    private void bindItem(BaseViewHolder baseViewHolder, ActiveResultItem activeResultItem, int currentState) {
        bindCheckState(currentState, baseViewHolder, activeResultItem);
        bindContentText(currentState, baseViewHolder, activeResultItem);
        bindResultState(currentState, baseViewHolder, activeResultItem);
    }

    private void bindContentText(int currentState, BaseViewHolder baseViewHolder, ActiveResultItem activeResultItem) {
        ColorVoteTextView tv_item_content = baseViewHolder.getView(R.id.tv_item_content);
        tv_item_content.setCurrentStep(currentState);
        // In states 3 and 4, a selected option gets the blue description with a trailing check
        // mark, and other options get the plain theme colour.
        if (currentState == 3 || currentState == 4) {
            boolean selected = activeResultItem.selected;
            tv_item_content.setSelfSubmit(selected);
            if (selected) {
                setSelectedText(tv_item_content, activeResultItem.description);
            } else {
                setNormalText(tv_item_content, activeResultItem.description);
            }
        } else if (currentState==2){
            boolean selected = activeResultItem.selected;
            tv_item_content.setSelfSubmit(selected);
            if (selected) {
                setSelectedTextColor(tv_item_content, activeResultItem.description);
            } else {
                setNormalText(tv_item_content, activeResultItem.description);
            }
        }else {
            tv_item_content.setSelfSubmit(false);
            setNormalText(tv_item_content, activeResultItem.description);
        }
    }

    private void bindCheckState(int currentState, BaseViewHolder baseViewHolder, ActiveResultItem activeResultItem) {
        ColorVoteCheckTextView checkTextView = baseViewHolder.getView(R.id.tv_check_state);
        // The check view is reset first because rows are recycled; states other than 0, 1 and 2
        // leave it hidden with no background.
        checkTextView.setVisibility(View.GONE);
        checkTextView.setBackgroundResource(0);
        checkTextView.setCurrentStep(currentState);

        if (currentState == 0) {
            // Picks one of four drawables by theme and singleChoice; the _single drawables go with
            // singleChoice false. The view is shown unselected.
            int bg = ThemeUtils.isLightPattern() ? !singleChoice ? R.drawable.vote_default_single : R.drawable.vote_default : !singleChoice ? R.drawable.vote_default_single_dark : R.drawable.vote_default_dark;
            setCheckBackground(checkTextView, bg, false);
        } else if (currentState == 1 || currentState == 2) {
            // Makes the same four-way choice with selector drawables, whose selected state follows
            // the item's selected flag.
            int bg = ThemeUtils.isLightPattern() ? !singleChoice ? R.drawable.selector_vote_single : R.drawable.selector_vote : !singleChoice ? R.drawable.selector_vote_dark_single : R.drawable.selector_vote_dark;
            setCheckBackground(checkTextView, bg, activeResultItem.selected);
        }
    }

    private void bindResultState(int currentState, BaseViewHolder baseViewHolder, ActiveResultItem activeResultItem) {
        ColorVoteBgView pb_vote = baseViewHolder.getView(R.id.pb_vote);
        ColorVoteCountTextView tv_process = baseViewHolder.getView(R.id.tv_process);
        View rl = baseViewHolder.getView(R.id.rl);
        tv_process.setCurrentStep(currentState);
        pb_vote.setCurrentStep(currentState);
        // State 3 shows the percentage text; the bar is marked self-submitted when the option is
        // selected or its first flag is set.
        if (currentState == 3) {
            tv_process.setVisibility(View.VISIBLE);
            boolean selected = activeResultItem.selected;
            tv_process.setSelfSubmit(selected);
            pb_vote.setSelfSubmit(selected || activeResultItem.first);
            if (selected) {
                int res = ThemeUtils.isLightPattern() ? R.drawable.selected_progress_bg : R.drawable.selected_progress_bg_dark;
                Drawable drawable = ContextCompat.getDrawable(pb_vote.getContext(), res);
                rl.setBackground(drawable);
                tv_process.setTextColor(Color.parseColor("#4387E3"));//progress text color
                // The selected bar tint is #4D4387E3 in the dark theme and #1A4A94F7 in the light
                // theme.
                int bgColor = !ThemeUtils.isLightPattern() ? Color.parseColor("#4D4387E3") : Color.parseColor("#1A4A94F7");
                pb_vote.setBackgroundColor(bgColor);
            } else {
                int color = ThemeUtils.isLightPattern() ? Color.parseColor("#999999") : Color.parseColor("#A6FFFFFF");
                int res = ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark;
                int progressColor = ThemeUtils.isLightPattern() ? Color.parseColor("#1AAFB1B5") : Color.parseColor("#4D4387E3");
                // The first flag only changes the bar tint: in the light theme it swaps #1AAFB1B5
                // for #1A4A94F7, and in the dark theme both values are #4D4387E3.
                if (activeResultItem.first) {
                    res = ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark;
                    progressColor = !ThemeUtils.isLightPattern() ? Color.parseColor("#4D4387E3") : Color.parseColor("#1A4A94F7");
                }

                Drawable drawable = ContextCompat.getDrawable(pb_vote.getContext(), res);
                tv_process.setTextColor(color);//progress text color
                pb_vote.setBackgroundColor(progressColor);//progress color
                rl.setBackground(drawable);
            }
            TextView tv_item_content = baseViewHolder.getView(R.id.tv_item_content);
            bindPercent(pb_vote, tv_process, activeResultItem.quotientStr, tv_item_content);
        } else if (currentState == 4) {
            tv_process.setVisibility(View.VISIBLE);
            boolean selected = activeResultItem.selected;
            tv_process.setSelfSubmit(selected);
            pb_vote.setSelfSubmit(selected);
            if (selected) {
                int res = ThemeUtils.isLightPattern() ? R.drawable.selected_progress_bg : R.drawable.selected_progress_bg_dark;
                Drawable drawable = ContextCompat.getDrawable(pb_vote.getContext(), res);
                rl.setBackground(drawable);
                tv_process.setTextColor(Color.parseColor("#4387E3"));//progress text color
                int bgColor = !ThemeUtils.isLightPattern() ? Color.parseColor("#4D4387E3") : Color.parseColor("#1A4A94F7");
                pb_vote.setBackgroundColor(bgColor);
            } else {
                int color = ThemeUtils.isLightPattern() ? Color.parseColor("#999999") : Color.parseColor("#A6FFFFFF");
                int res = ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark;
                int progressColor = ThemeUtils.isLightPattern() ? Color.parseColor("#1AAFB1B5") : Color.parseColor("#4D4387E3");
                if (activeResultItem.first) {
                    res = ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark;
                    progressColor = !ThemeUtils.isLightPattern() ? Color.parseColor("#4D4387E3") : Color.parseColor("#1A4A94F7");
                }

                Drawable drawable = ContextCompat.getDrawable(pb_vote.getContext(), res);
                tv_process.setTextColor(color);//progress text color
                pb_vote.setBackgroundColor(progressColor);//progress color
                rl.setBackground(drawable);
            }
            TextView tv_item_content = baseViewHolder.getView(R.id.tv_item_content);
            bindPercent(pb_vote, tv_process, activeResultItem.quotientStr, tv_item_content);
        }else if (currentState == 2) {
            int res = ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg_select : R.drawable.selected_progress_bg_dark;
            Drawable drawable = ContextCompat.getDrawable(pb_vote.getContext(), res);

            TextView tv_item_content = baseViewHolder.getView(R.id.tv_item_content);
            bindPercent(pb_vote, tv_process, "0", tv_item_content);

            rl.setBackground(drawable);
            tv_process.setVisibility(View.GONE);
            tv_process.setText("");
            tv_process.setSelfSubmit(false);
        }
        else {
            int res = ThemeUtils.isLightPattern() ? R.drawable.default_progress_bg : R.drawable.default_progress_bg_dark;
            Drawable drawable = ContextCompat.getDrawable(pb_vote.getContext(), res);

            TextView tv_item_content = baseViewHolder.getView(R.id.tv_item_content);
            bindPercent(pb_vote, tv_process, "0", tv_item_content);

            rl.setBackground(drawable);
            tv_process.setVisibility(View.GONE);
            tv_process.setText("");
            tv_process.setSelfSubmit(false);
        }
    }

    private void setNormalText(TextView textView, String description) {
        int res = ThemeUtils.isLightPattern() ? Color.parseColor("#333333") : Color.parseColor("#E6FFFFFF");
        textView.setTextColor(res);
        textView.setText(description);
    }

    private void setCheckBackground(TextView textView, int res, boolean selected) {
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(res);
        textView.setSelected(selected);
    }

    private void setSelectedText(TextView textView, String description) {
        // An empty description clears the text and returns before the colour is set, so the
        // previous text colour stays.
        if (TextUtils.isEmpty(description)){
            textView.setText("");
            return;
        }
        textView.setTextColor(Color.parseColor("#4387E3"));
        // Two spaces keep a gap between the description and the placeholder character that the
        // image span replaces.
        String base = description + "  a";
        SpannableString ss = new SpannableString(base);
        // Bounds must be set or the span would measure and draw an empty drawable; here it uses
        // the drawable's minimum size.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.duigou1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 用勾选图片替换末尾的占位字符
        CenteredImageSpan textImageSpan = new CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
        // For "Yes" the base is "Yes  a" of length 6, so the span covers only index 5, the
        // placeholder.
        int spanStart = base.length() - 1;
        int spanEnd = base.length();
        ss.setSpan(textImageSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * 投票选中颜色
     */
    private void setSelectedTextColor(TextView textView, String description) {
        int res =  ThemeUtils.isLightPattern()?Color.parseColor("#333333"): Color.parseColor("#E6FFFFFF");
        textView.setTextColor(res);
        textView.setText(description);
    }

    /**
     * 进度条长度设置,和修改百分比显示
     */
    private void bindPercent(View pb_vote, TextView tv_process, String quotientStr, TextView tv_item_content) {
        // A null or empty percentage is treated as "0", giving a zero-width bar and "0%".
        if (TextUtils.isEmpty(quotientStr)) {
            quotientStr = "0";
        }
        String finalQuotientStr = quotientStr;
        // Sizing is posted so it runs after the description has been measured; the percent text
        // below is set right away, before the bar resizes.
        tv_item_content.post(() -> {
            int marginRight = SmartUtil.dp2px(14.5f);
            // On a 1080 px wide screen with a 44 px margin, w is 1036, and "25" gives 1036 * 25 /
            // 100 = 259 px. The width is based on the screen, not the row, and a non-numeric
            // string makes parseFloat throw inside the posted task.
            int w = ((int) ScreenUtils2.getScreenWidth(getContext()) - marginRight);
            int parseInt = (int) (w * Float.parseFloat(finalQuotientStr) / 100);
            // Assumes pb_vote sits in a RelativeLayout; params from any other parent would fail
            // this cast.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pb_vote.getLayoutParams();
            int itemHeight = SmartUtil.dp2px(38.0f);
            layoutParams.width = parseInt;
            // The height is the description's measured height but never less than 38 dp, so the
            // bar covers multi-line text.
            layoutParams.height = Math.max(tv_item_content.getMeasuredHeight(), itemHeight);
            pb_vote.setLayoutParams(layoutParams);
        });

        tv_process.setText(quotientStr + "%");
    }

    /**
     * Call before setting data; rows already bound keep the old drawables until they are rebound.
     */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }
}
