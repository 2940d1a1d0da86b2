/*
 * Level-up announcement dialog. The constructor reads the theme once, then builds the view from
 * IntegralHelper's current grade icon and name and from the stored user info's points. The points
 * button and the "earn more" view both go through openIntegralTasks, which opens
 * IntegralTaskActivity and dismisses; the cancel icon only dismisses. Outside taps do not close
 * it, and onStart resizes the window to the screen width less 20 dp.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.IntegralTaskActivity;

public class LevelUpDialog extends Dialog {
    private final Context context;
    /**
     * Captured once at construction, and every colour choice in initView uses this snapshot.
     */
    private final boolean isLight;

    public LevelUpDialog(Context context) {
        super(context, R.style.levelUpDialog);
        this.context = context;
        isLight = ThemeUtils.isLightPattern();
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_level_up, null, false);

        rootView.findViewById(R.id.cl_dialog).setBackground(ContextCompat.getDrawable(context, isLight ? R.drawable.ic_level_up_bg : R.drawable.ic_level_up_bg_dark));
        ((TextView)rootView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(context,isLight ? net.dravator.core.R.color.percent80translucentBlack : net.dravator.core.R.color.percent80translucentWhite));
        ((ImageView) rootView.findViewById(R.id.iv_level_up)).setImageResource(IntegralHelper.INSTANCE.getLevelBigIcon());
        TextView levelView = rootView.findViewById(R.id.tv_level);
        levelView.setText(IntegralHelper.INSTANCE.getGradeName());
        levelView.setTextColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.blue_144aad : net.dravator.core.R.color.blue_7cb3ff));
        ((TextView)rootView.findViewById(R.id.tv_level_up)).setTextColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.blue_144aad : net.dravator.core.R.color.blue_7cb3ff));

        // Rounded 6 dp tile behind the points button, tinted with the 5% translucent black or
        // white colour according to the theme.
        GradientDrawable dageDrawable = new GradientDrawable();
        dageDrawable.setCornerRadius(ScreenUtils2.dp2px(context, 6));
        dageDrawable.setColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.percent5translucentBlack : net.dravator.core.R.color.percent5translucentWhite));
        TextView scoreView = rootView.findViewById(R.id.tv_check_points);
        scoreView.setBackground(dageDrawable);
        scoreView.setTextColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.black : net.dravator.core.R.color.white));
        scoreView.setOnClickListener(this::onCheckPointsClick);

        TextView nextLevelView = rootView.findViewById(R.id.tv_next_level);
        // Fills or hides the next-level sentence from the stored user info before the view is
        // attached.
        bindNextLevelHint(nextLevelView);

        rootView.findViewById(R.id.tv_earn_more).setOnClickListener(this::onEarnMoreClick);
        rootView.findViewById(R.id.iv_cancel).setOnClickListener(this::onCancelClick);
        // Only outside taps are disabled; cancelable keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    /**
     * Screen width minus 20 dp, truncated to int. A null window or null attributes leaves the size
     * unchanged.
     */
    private void adjustWidth() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            if (attributes != null) {
                attributes.width = (int) (ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dp2px(context, 20));
                dialogWindow.setAttributes(attributes);
            }
        }
    }

    private void onCheckPointsClick(View v) {
        // 跳转积分任务页
        openIntegralTasks();
    }

    /**
     * 打开积分任务页，并关闭当前升级弹框。
     */
    private void openIntegralTasks() {
        // The dialog is dismissed even when context is null and no page opens.
        if (context != null){
            context.startActivity(new Intent(context, IntegralTaskActivity.class));
        }
        dismiss();
    }

    /**
     * 计算并展示距离下一等级的剩余积分文案。
     */
    private void bindNextLevelHint(TextView nextLevelView) {
        // "0" doubles as the hide signal. No stored user info, no remaining points or a null grade
        // all end with the hint hidden.
        String pointNum = "0";
        UserInfoResult userInfo = AppPrefs.getUserInfo(context);
        if (userInfo != null) {
            // Ceiling plus one is the first score of the next level. For example, a ceiling of 499
            // and an integralScore of 420 give 500 - 420 = 80. A null grade makes the ceiling 0,
            // so any non-negative score is clamped to 0 below.
            long ceiling = userInfo.grade == null ? 0L : userInfo.grade.getCeiling() + 1L;
            long point = ceiling - userInfo.integralScore;
            // A score past the ceiling would make this negative. Clamping keeps the string at "0",
            // so the hint is hidden.
            if (point < 0) {
                point = 0;
            }
            pointNum = String.valueOf(point);
        }
        if (TextUtils.equals("0", pointNum)) {
            nextLevelView.setVisibility(View.GONE);
        } else {
            nextLevelView.setVisibility(View.VISIBLE);
            String pointStr = "Earn " + pointNum + " more points to the next level";
            SpannableString spannableString = new SpannableString(pointStr);
            // "Earn " contains no digits, so indexOf finds the number itself. For 80 the span
            // covers indexes 5 to 7.
            int start = pointStr.indexOf(pointNum);
            int end = start + pointNum.length();
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, net.dravator.core.R.color.blue_4586E3)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nextLevelView.setText(spannableString);
            // Base colour for the rest of the sentence; the span keeps the number blue.
            nextLevelView.setTextColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.percent30translucentBlack : net.dravator.core.R.color.percent30translucentWhite));
        }
    }

    private void onEarnMoreClick(View v) {
        // 跳转积分任务页
        openIntegralTasks();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, once the window exists.
        adjustWidth();
    }
}
