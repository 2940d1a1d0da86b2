// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a picker panel
// made of the app's layout plus a row of wheels, shown at the bottom of the Activity or in a dialog.
// Wheels are looked up in the layout by id name; missing ones are added to the view "optionspicker" /
// "timepicker" if the layout has it, else to a row at the end of the layout.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    /** Options every picker builder sets. */
    public static class Options {
        public int layoutRes, textSizeContent = 18, dividerColor, bgColorWheel = 0xFFFFFFFF, outSideColor = 0x60000000;
        public int textColorCenter = 0xFF2A2A2A, textColorOut = 0xFFA8A8A8, itemsVisibleCount = 3;
        /** The default layout's cancel button colour; a custom layout styles its own buttons. */
        public int textColorCancel;
        /** Items fade out towards the top and bottom of the wheel. */
        public boolean isAlphaGradient;
        public float lineSpacingMultiplier = 1.6f;
        public boolean isDialog;
        public CustomListener customListener;
    }

    protected final Context context;
    protected final Options options;
    protected final FrameLayout rootView;
    protected final FrameLayout contentContainer;
    protected final View customView;
    private ViewGroup wheelRow;
    private Dialog dialog;
    private boolean showing;

    protected BasePickerView(Context context, Options options, String rowIdName) {
        this.context = context;
        this.options = options;
        rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        customView = options.layoutRes != 0 ? LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false)
                : new LinearLayout(context);
        contentContainer.addView(customView);
        View row = find(customView, rowIdName);
        wheelRow = row instanceof ViewGroup ? (ViewGroup) row : null;
        if (options.customListener != null) options.customListener.customLayout(customView);
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
            dialog.setOnDismissListener(d -> showing = false);
        } else {
            rootView.setBackgroundColor(options.outSideColor);
            rootView.setOnClickListener(v -> dismiss());
            contentContainer.setClickable(true);
        }
    }

    private View find(View root, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    /** The wheel with this id name in the layout, or a new one added to the wheel row. */
    protected WheelView wheel(String idName) {
        View found = find(customView, idName);
        WheelView wheel;
        if (found instanceof WheelView) {
            wheel = (WheelView) found;
        } else {
            if (wheelRow == null) {
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                if (customView instanceof ViewGroup) ((ViewGroup) customView).addView(row);
                wheelRow = row;
            }
            wheel = new WheelView(context);
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheelRow.setBackgroundColor(options.bgColorWheel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    public void show() {
        if (showing) return;
        showing = true;
        if (dialog != null) {
            dialog.show();
        } else if (context instanceof Activity) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(rootView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dialog != null) dialog.dismiss();
        else if (rootView.getParent() instanceof ViewGroup) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    public boolean isShowing() {
        return showing;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
