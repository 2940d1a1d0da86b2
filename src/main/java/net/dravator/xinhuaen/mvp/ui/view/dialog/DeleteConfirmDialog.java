/*
 * Shows a plain Dialog with a title, content text, cancel and confirm buttons, and two separator
 * lines, all looked up from a layout placed directly into the window at construction. Theme colors
 * are applied once in initViews, so a later change of pattern does not affect an existing
 * instance. bindData and setStyle both set the visibility of the title, the cancel button and the
 * bottom line, so whichever runs last decides them. Both buttons call the ConfirmActionListener
 * and then dismiss.
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;

/**
 * Because net.dravator.core.R is imported, a bare R means the core module, so this app's own
 * layout and ids are written with full names.
 */
public class DeleteConfirmDialog extends Dialog {

    private Context context;


    private View topLine;
    private RelativeLayout parentLayout;
    private LinearLayout rootLayout;
    private TextView confirmView;
    private TextView titleView;
    private TextView cancelView;

    private TextView contentView;
    private ConfirmActionListener listener;
    private EditText inputView;

    /**
     * Only written, by setStyle; the title color is decided there at the time of the call.
     */
    private DialogStyle style = DialogStyle.REMIND;

    private View bottomLine;

    public enum DialogStyle {
        WARNING,
        REMIND
    }

    public DeleteConfirmDialog(Context context) {
        // The default theme is core's dialogNickName style.
        this(context, R.style.dialogNickName);
    }


    public DeleteConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // The window's content view must be set before the lookups below, since each findViewById
        // searches that window.
        window.setContentView(net.dravator.xinhuaen.R.layout.delete_confirm_dialog);
        parentLayout = window.findViewById(net.dravator.xinhuaen.R.id.rl_parent);
        rootLayout = window.findViewById(net.dravator.xinhuaen.R.id.ll_root);
        titleView = window.findViewById(net.dravator.xinhuaen.R.id.tvTitle);
        cancelView = window.findViewById(net.dravator.xinhuaen.R.id.cancelTV);
        confirmView = window.findViewById(net.dravator.xinhuaen.R.id.sureTV);
        contentView = window.findViewById(net.dravator.xinhuaen.R.id.tvContent);
        bottomLine = window.findViewById(net.dravator.xinhuaen.R.id.lineBottom);
        topLine = window.findViewById(net.dravator.xinhuaen.R.id.v_top_line);
        applyTheme();
        // Both buttons call their callback when a listener is set and always dismiss afterward.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    private void applyTheme() {
        // The light pattern keeps the layout's colors. Dark swaps the card drawable and uses ARGB
        // white at alpha 0xA6 for content text and at 0x1A for both lines.
        if (!ThemeUtils.isLightPattern()) {
            rootLayout.setBackgroundResource(net.dravator.xinhuaen.R.drawable.dialog_bg_dark);
            contentView.setTextColor(0xA6FFFFFF);
            bottomLine.setBackgroundColor(0x1AFFFFFF);
            topLine.setBackgroundColor(0x1AFFFFFF);
        }
    }

    public ConfirmActionListener getListener() {
        return listener;
    }

    public void setListener(ConfirmActionListener confirmListener) {
        listener = confirmListener;
    }

    public void setParentBackgroundColor(int parentBackgroundColor) {
        parentLayout.setBackgroundColor(parentBackgroundColor);
    }

    public void setContentMaxLines(int lines) {
        // Negative values are ignored, while 0 is passed on to setMaxLines.
        if (lines < 0) {
            return;
        }
        contentView.setMaxLines(lines);
    }

    public interface ConfirmActionListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * All four arguments are color resource ids, not color values. If one fails to resolve, the
     * exception is printed and the colors set before it stay applied.
     */
    public void setTextColors(int confirmColorId, int cancelColorId, int titleColorId, int contentColorId) {
        try {
            confirmView.setTextColor(context.getResources().getColor(confirmColorId));
            cancelView.setTextColor(context.getResources().getColor(cancelColorId));
            titleView.setTextColor(context.getResources().getColor(titleColorId));
            contentView.setTextColor(context.getResources().getColor(contentColorId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setStyle(DialogStyle style, boolean showBottomButton, boolean showTitle) {
        this.style = style;
        // Replaces any title color from setTextColors: red for WARNING, and otherwise #323232,
        // even in the dark pattern.
        titleView.setTextColor(this.style == DialogStyle.WARNING ? Color.RED : Color.parseColor("#323232"));
        // Only cancel and the bottom line follow showBottomButton; confirm keeps its current
        // visibility.
        cancelView.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }


    public void bindData(String strTitle, String strContent, String strConfirm, String strCancel) {
        if (TextUtils.isEmpty(strTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(strTitle);
        }

        // Treats null and "" the same way the TextUtils.isEmpty checks do for the other fields.
        if (strContent == null || strContent.equals("")) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(strContent);
        }
        if (TextUtils.isEmpty(strCancel)) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(strCancel);
        }

        if (TextUtils.isEmpty(strConfirm)) {
            confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setVisibility(View.VISIBLE);
            confirmView.setText(strConfirm);
        }

        // The bottom line separates the two buttons, so it shows only when both labels are
        // non-empty. For example, confirm "OK" with cancel "" hides both cancel and the line.
        if (!TextUtils.isEmpty(strConfirm) && !TextUtils.isEmpty(strCancel)) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }

    }

    public void setContentWidth(int width) {
        // The width is in pixels and goes on the existing layout params, so requestLayout is
        // needed for it to take effect.
        rootLayout.getLayoutParams().width = width;
        rootLayout.requestLayout();
    }
}
