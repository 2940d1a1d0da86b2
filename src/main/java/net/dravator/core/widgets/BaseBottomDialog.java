/*
 * Provides the shared frame for bottom-sheet dialogs built on DialogFragment. Subclasses supply a
 * layout id and a background colour, and may override the dim, insets, themes, background and two
 * setup hooks. onAttach records the context and whether the activity requests landscape, then
 * onCreate picks the theme. onCreateView inflates a base frame, fills its ViewStub with the
 * subclass layout, then calls readArguments followed by initContentView. onStart sizes the window:
 * full width at the bottom in portrait, full height at the end edge in landscape.
 */
package net.dravator.core.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.R;

/**
 * 底部弹窗基类
 */
@SuppressWarnings("unused")
public abstract class BaseBottomDialog extends DialogFragment {

    /**
     * Built once and kept when the view is re-created; onCreateView reuses it instead of inflating
     * again.
     */
    protected View contentView;
    /**
     * Set in onAttach, which runs before onCreate, so the theme choice and every later layout
     * decision see it.
     */
    protected boolean landscape;
    protected Context context;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Set by the stub's inflate listener, so the stub is inflated at most once.
     */
    private boolean stubInflated;

    private void onStubInflated(ViewStub stub, View inflated) {
        stubInflated = true;
    }

    protected abstract int getLayoutId();

    protected abstract int getBackgroundColor();

    /**
     * Window dim behind the dialog, applied in onStart.
     */
    protected float getDimAmount() {
        return 0.4f;
    }

    /**
     * Insets, in pixels, applied around the portrait background; all four default to 0.
     */
    protected int getInsetTop() {
        return 0;
    }

    protected int getInsetLeft() {
        return 0;
    }

    protected int getInsetRight() {
        return 0;
    }

    protected int getInsetBottom() {
        return 0;
    }

    protected int getThemeRes() {
        return R.style.Theme_Dialog_BaseBottom;
    }

    protected int getRightThemeRes() {
        return R.style.Theme_Dialog_BaseBottom_Right;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request counts. Sensor landscape, unspecified
        // orientation or a non-Activity context all give the portrait layout.
        landscape = context instanceof Activity && ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the theme to take effect.
        setStyle(STYLE_NO_TITLE, landscape ? getRightThemeRes() : getThemeRes());
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds the view. Later calls reuse contentView, detaching it from its
        // previous parent first because a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layout_dialog_base_bottom, container);
            // Only portrait gets this inset background; landscape gets no background here.
            if (!landscape) {
                InsetDrawable insetBackground = new InsetDrawable(createBackground(),
                        getInsetLeft(), getInsetTop(), getInsetRight(), getInsetBottom());
                contentView.setBackground(insetBackground);
            }
            ViewStub stub = contentView.findViewById(R.id.dialog_stub);
            stub.setOnInflateListener(this::onStubInflated);
            // The layout resource must be set before inflate, which replaces the stub with the
            // subclass layout.
            stub.setLayoutResource(getLayoutId());
            if (!stubInflated) {
                stub.inflate();
            }
            // Arguments are read before initContentView so subclasses can use them while building
            // their views.
            readArguments(getArguments());
            initContentView(savedInstanceState);
        } else {
            if (contentView.getParent() != null)
                ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Forwards the dismiss to the optional listener after the fragment's own handling.
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    protected void readArguments(Bundle arguments) {

    }

    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Portrait: full width, content height, bottom gravity. Landscape: content width, full
        // height, end gravity.
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        if (landscape) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.END;
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(params);
    }


    /**
     * Rounds only the top two corners by 10dp; the eight radii are x,y pairs for top-left,
     * top-right, bottom-right and bottom-left. At density 3 the radius is 30px.
     */
    protected GradientDrawable createBackground() {
        GradientDrawable background = new GradientDrawable();
        float radius = ScreenUtils2.dp2px(context, 10);
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        background.setColor(getBackgroundColor());
        return background;
    }

    /**
     * Returns false both before the dialog exists and while it is hidden.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Uses the simple class name as the fragment tag, so all instances of one subclass share a
     * tag.
     */
    public void showDialog(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

}
