/*
 * Shows a themed confirm dialog as a DialogFragment with an optional title, optional content, a
 * cancel label and a confirm label. The setters only store strings, and onCreateView reads them
 * once, so they must be set before the fragment's view is created. The strings survive recreation
 * through the saved-instance Bundle. The listener cannot be saved, so only a flag recording that
 * one existed is kept, and onStart closes a restored dialog whose listener was not attached again.
 * onStart also gives the window a transparent background, centers it and sets its width.
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Not saved in the Bundle, so after recreation it is null until setListener is called again.
     */
    private ConfirmListener listener;

     private String titleText;
     private String contentText;
     private String cancelText;
     private String confirmText;
     /**
      * True only on an instance restored from a state in which a listener was present. onStart
      * clears it once it finds a listener attached.
      */
     private boolean listenerExpected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a fresh instance, which keeps whatever the setters stored before it
        // was shown.
        if (savedInstanceState != null) {
            this.titleText = savedInstanceState.getString("titleText");
            this.contentText = savedInstanceState.getString("contentText");
            this.cancelText = savedInstanceState.getString("cancelText");
            this.confirmText = savedInstanceState.getString("confirmText");
            this.listenerExpected = savedInstanceState.getBoolean("hasListener");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("titleText", this.titleText);
        outState.putString("contentText", this.contentText);
        outState.putString("cancelText", this.cancelText);
        outState.putString("confirmText", this.confirmText);
        // The OR keeps the flag through repeated saves. For example, if the dialog is restored
        // with the flag true and saved again before onStart runs, the null listener alone would
        // have lost it.
        outState.putBoolean("hasListener", this.listener != null || this.listenerExpected);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.listenerExpected && this.listener == null) {
            // The confirm action cannot run without its listener, so close instead.
            dismiss();
            return;
        }
        // After the check passes, later saves take the flag from the listener field again.
        this.listenerExpected = false;
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent window background lets the rounded drawable from onCreateView
                // show its corners.
                window.setBackgroundDrawable(new ColorDrawable(0)); // 透明背景
                View decorView = window.getDecorView();
                if (decorView != null) {
                    ViewGroup.LayoutParams decorLayout = decorView.getLayoutParams();
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.gravity = Gravity.CENTER; // 设置 Dialog 居中
                    // The screen width is cast to int before the SmartUtil.dp2px(60) value is subtracted.
                    attributes.width = (int) ScreenUtils2.getScreenWidth(requireContext()) - SmartUtil.dp2px(60);
                    window.setAttributes(attributes);
                }
            }
        }
    }


    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * The listener runs before dismiss. A missing listener still dismisses, so confirm then
     * behaves like cancel.
     */
    private void onConfirmClick(View v) {
        if (this.listener != null) {
            this.listener.onConfirm();
        }
        dismiss();
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // All colors below depend on ThemeUtils.isLightPattern: the light pattern uses a white
        // rounded background and dark text, and otherwise the background is #434445 with
        // white-based text.
        View view = layoutInflater.inflate(R.layout.dialog_confirm, viewGroup);
        boolean isLight = ThemeUtils.isLightPattern();
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_root);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(isLight ? Color.WHITE : Color.parseColor("#434445"));
        // 12 is converted by ScreenUtils2.dp2px against this fragment's context, so requireContext
        // means the fragment must be attached.
        drawable.setCornerRadius(ScreenUtils2.dp2px(requireContext(), 12));
        relativeLayout.setBackground(drawable);

        TextView titleView = view.findViewById(R.id.tv_title);
        // An empty title hides its view instead of leaving a blank row. The content view below
        // follows the same rule.
        if (TextUtils.isEmpty(this.titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(this.titleText);
            titleView.setTextColor(ContextCompat.getColor(requireContext(), !isLight
                    ? net.dravator.core.R.color.white_80 : net.dravator.core.R.color.percent80translucentBlack));
        }
        TextView contentView = view.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(this.contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(this.contentText);
            contentView.setTextColor(ContextCompat.getColor(requireContext(),
                    !isLight ? net.dravator.core.R.color.white_80 : net.dravator.core.R.color.percent80translucentBlack));
        }

        TextView cancelView = view.findViewById(R.id.tv_cancel);
        // A null or empty label becomes "", so the button stays visible with no text; the confirm
        // label below works the same way.
        cancelView.setText(!TextUtils.isEmpty(this.cancelText) ? this.cancelText : "");
        cancelView.setTextColor(ContextCompat.getColor(requireContext(),
                !isLight ? net.dravator.core.R.color.percent50translucentWhite : net.dravator.core.R.color.black_30));


        // The cancel background drawable is chosen by theme, while the confirm view keeps the
        // color and background from its layout.
        cancelView.setBackgroundResource(!isLight ? R.drawable.shape_corner_24_white_6 : R.drawable.shape_corner_24_black_6);

        cancelView.setOnClickListener(v -> onCancelClick(v));

        TextView confirmView = view.findViewById(R.id.tv_confirm);
        confirmView.setText(!TextUtils.isEmpty(this.confirmText) ? this.confirmText : "");
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        return view;
    }

    public void setListener(ConfirmListener confirmListener) {
        this.listener = confirmListener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
