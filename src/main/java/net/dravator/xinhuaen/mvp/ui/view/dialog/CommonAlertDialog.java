/*
 * Builds a two-button alert dialog from an inflated layout that holds a title, HTML content, a
 * left button and a right button. initViews looks the views up once in the constructor, and every
 * later setter only changes their text, color or visibility. bindButtons fills in the texts and
 * wires both buttons to the same path: a throttled click, then the listener callback, then
 * dismiss. showTimed instead hides all buttons and separators and closes the dialog after a delay.
 * Content gravity takes effect only when setContent runs, so setContentGravity must be called
 * first.
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.xinhuaen.R;

/**
 * Left and right clicks reach the caller only through the single AlertClickListener set here.
 */
public class CommonAlertDialog extends Dialog {
    private int contentGravity = Gravity.CENTER | Gravity.CENTER;
    private AlertClickListener clickListener;
    /**
     * A color of 0 means no override was given, so the setters leave the layout's own text color
     * in place.
     */
    private int leftButtonColor = 0;
    private int rightButtonColor = 0;

    public CommonAlertDialog(Context context) {
        super(context);
        initViews(context);
    }

    @SuppressLint("InflateParams")
    public void initViews(Context context) {
        // Inflated with no parent, so the explicit MATCH_PARENT by WRAP_CONTENT params passed to
        // addContentView decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.common_alert_view, null);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        leftButton = view.findViewById(R.id.leftButton);
        rightButton = view.findViewById(R.id.rightButton);
        dividerView = view.findViewById(R.id.lineDivider);
        segmentView = view.findViewById(R.id.lineSegmentation);

        // The window feature must be requested before addContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setClickListener(AlertClickListener alertClickListener) {
        this.clickListener = alertClickListener;
    }

    /**
     * Stored only; setContent reads it, so content that is already shown keeps its old gravity.
     */
    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
    }

    /**
     * Null or empty content hides the view entirely, so the dialog shrinks to just the title and
     * buttons.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            this.contentView.setVisibility(View.GONE);
            return;
        }
        this.contentView.setVisibility(View.VISIBLE);
        // The string is parsed as HTML, so markup tags style the text and characters such as '<'
        // must be escaped.
        this.contentView.setText(Html.fromHtml(content));
        this.contentView.setGravity(this.contentGravity);
    }

    /**
     * Passing false changes nothing, so it cannot undo an earlier true. bindButtons calls
     * setCancelable again, so call this after bindButtons.
     */
    public void setForceConfirm(boolean forceConfirm) {
        if (forceConfirm) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            // Only the right button is hidden, which leaves the left button as the only way to
            // close the dialog.
            this.rightButton.setVisibility(View.GONE);
        }
    }

    public void setLeftButtonColor(int color) {
        this.leftButtonColor = color;
        // 0 is treated as no color, so fully transparent black cannot be applied this way.
        if (color != 0) {
            TextView textView = this.leftButton;
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }

    public void setRightButtonColor(int color) {
        this.rightButtonColor = color;
        if (color != 0) {
            TextView textView = this.rightButton;
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }

    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
            return;
        }
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
    }

    public interface AlertClickListener {
        void onRightClick();
        void onLeftClick();
    }

    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private View dividerView;
    private View segmentView;

    /**
     * Sets the title and content the same way their setters do. The left button and its divider
     * depend on leftText, while the right button is always shown. Each click notifies the listener
     * before dismissing. cancelable is applied last and overwrites any earlier setForceConfirm.
     */
    public void bindButtons(String title, String content, String leftText, String rightText, boolean cancelable) {
        setTitleText(title);
        setContent(content);
        if (TextUtils.isEmpty(leftText)) {
            this.dividerView.setVisibility(View.GONE);
            this.leftButton.setVisibility(View.GONE);
        } else {
            this.leftButton.setText(leftText);
            this.dividerView.setVisibility(View.VISIBLE);
            this.leftButton.setVisibility(View.VISIBLE);
        }
        // No emptiness check here, so a null or empty rightText leaves a visible right button with
        // no label.
        this.rightButton.setText(rightText);
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that ClickThrottle.isFastClick flags are dropped completely, so neither
                // the listener nor dismiss runs for them.
                if (!ClickThrottle.isFastClick()) {
                    if (clickListener != null) {
                        clickListener.onLeftClick();
                    }
                    dismiss();
                }
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickThrottle.isFastClick()) {
                    if (clickListener != null) {
                        clickListener.onRightClick();
                    }
                    dismiss();
                }
            }
        });
        setCancelable(cancelable);
    }

    /**
     * Shows the title and content only, then dismisses after delayMillis. The Handler uses the calling
     * thread's looper, and the delayed dismiss is never cancelled.
     */
    public void showTimed(String title, String content, long delayMillis) {
        setTitleText(title);
        setContent(content);
        this.dividerView.setVisibility(View.GONE);
        this.leftButton.setVisibility(View.GONE);
        this.rightButton.setVisibility(View.GONE);
        // The segment view is hidden too; bindButtons never makes it visible again if the same
        // instance is reused.
        this.segmentView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayMillis);
        show();
    }
}
