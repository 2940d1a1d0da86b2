/*
 * Shows a rating prompt with three choices: good, bad and next. The themed constructor inflates
 * the layout once and wires the buttons. Each button records the same click event and then
 * dismisses the dialog. Good also calls the optional listener, and bad also opens a feedback
 * screen through an ARouter path. show() sizes and places the window from the screen width before
 * it sets the content view.
 */
package net.dravator.core.widgets;

import app.route.PreferenceKeys;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.R;
import net.dravator.dao.utils.umeng.UmengEventTracker;

public class FeedbackDialog extends Dialog {

    private View contentView;
    private Context context;
    private LinearLayout headLayout;
    private TextView goodButton;
    private TextView badButton;
    private TextView nextButton;
    private OnFeedbackListener listener;

    public interface OnFeedbackListener{

        void onGoodFeedback();
    }

    public FeedbackDialog(Context context) {
        // Uses a fixed style and goes through the themed constructor, so the views are built here
        // too.
        this(context, R.style.dialogNickName);
    }

    private void buildViews(){
        // Inflated with no parent and kept in contentView; show() attaches it later with
        // setContentView.
        contentView = View.inflate(context, R.layout.dig_yindaopinlun, null);
        headLayout = contentView.findViewById(R.id.ll_head);
        goodButton = contentView.findViewById(R.id.tv_good);
        badButton = contentView.findViewById(R.id.tv_bad);
        nextButton = contentView.findViewById(R.id.tv_next);
        roundCorners(contentView, SmartUtil.dp2px(10));
        goodButton.setOnClickListener(this::onGoodClicked);
        badButton.setOnClickListener(this::onBadClicked);
        nextButton.setOnClickListener(this::onNextClicked);
    }

    private void onGoodClicked(View view){
        UmengEventTracker.getInstance().trackEvent(PreferenceKeys.APPRAISE_CLICK_KEY);
        // The listener is optional; with none set, a good click only records the event and
        // dismisses.
        if (listener != null){
            listener.onGoodFeedback();
        }
        dismiss();
    }

    private void onBadClicked(View view){
        UmengEventTracker.getInstance().trackEvent(PreferenceKeys.APPRAISE_CLICK_KEY);
        // Navigates before dismissing, so the route is requested while the dialog still holds its
        // context.
        ARouter.getInstance().build("/app/feedbackActivity").navigation();
        dismiss();
    }

    private void onNextClicked(View view){
        UmengEventTracker.getInstance().trackEvent(PreferenceKeys.APPRAISE_CLICK_KEY);
        dismiss();
    }

    private void roundCorners(View view, int radius){
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is read from the view's current size each time it is queried, so the
                // 10dp corners follow later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    public void setListener(OnFeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null){
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is the screen width minus 70dp, e.g. a 1080px screen at density 3 gives
            // 1080 − 210 = 870.
            int width = (int)ScreenUtils2.getScreenWidth(getContext()) - SmartUtil.dp2px(70);
            attributes.width = width;
            // The cast requires headLayout's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
            if (params != null){
                // The header is a third of the width plus 10dp, e.g. 870 / 3 + 30 = 320px at
                // density 3.
                params.height = width / 3 + SmartUtil.dp2px(10);
                headLayout.setLayoutParams(params);
            }
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // With top gravity, y is the offset from the top: 46% of the screen width, e.g. 1080 ×
            // 0.46 = 496.8, truncated to 496.
            attributes.y = (int) (ScreenUtils2.getScreenWidth(getContext()) * 0.46);
            window.setAttributes(attributes);
        }
        setContentView(contentView);
    }

    public FeedbackDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // context must be stored before buildViews, because inflation reads it.
        this.context = context;
        buildViews();
    }
}
