/*
 * Bottom-sheet editor for a bookmark note. The constructor stores the title, prefilled text and
 * hint, and initContentView binds them into the inflated layout with light or dark colours, then
 * schedules the soft keyboard. Save passes the trimmed text to the listener set through
 * setOnSaveListener and closes the dialog, while cancel only closes it.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.BaseBottomDialog;

public class BookmarkDialog extends BaseBottomDialog {

    private final String title;
    private final String hint;
    private final String content;
    private OnSaveListener listener;
    /**
     * Assigned in initContentView. showKeyboard checks it for null because it runs later from a
     * posted callback rather than inside initContentView.
     */
    private EditText editText;

    public BookmarkDialog(String title, String content, String hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Blank or whitespace-only input is ignored and the dialog stays open. Without a listener Save
     * also does nothing, so the dialog closes only once a listener has received the text. For
     * example, "  note " is delivered as "note".
     */
    private void onSaveClick(View v) {
        String comment = editText.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) return;
        if (listener != null) {
            listener.onSave(comment);
            dismiss();
        }
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context,
                ThemeUtils.isLightPattern() ? R.color.bg_main_normal : R.color.black_2e);
    }

    @Override
    protected int getLayoutId() {
        return net.dravator.xinhuaen.R.layout.dialog_bookmark;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // The theme is read once here, so every colour below reflects the light or dark pattern at
        // the moment the view is built.
        boolean isLight = ThemeUtils.isLightPattern();
        int titleColor = ContextCompat.getColor(context, isLight ? R.color.black : R.color.color_cccccc);
        TextView titleView = contentView.findViewById(net.dravator.xinhuaen.R.id.tv_title);
        TextView cancelView = contentView.findViewById(net.dravator.xinhuaen.R.id.tv_cancel);
        TextView saveView = contentView.findViewById(net.dravator.xinhuaen.R.id.tv_save);
        editText = contentView.findViewById(net.dravator.xinhuaen.R.id.et_content);
        editText.setText(content);
        editText.setHint(hint);
        editText.setTextColor(titleColor);
        editText.setHintTextColor(ContextCompat.getColor(context, isLight ? R.color.percent35translucentBlack : R.color.percent30translucentWhite));
        editText.setBackgroundColor(ContextCompat.getColor(context, isLight ? R.color.percent4translucentBlack : R.color.black_2c));
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        cancelView.setTextColor(titleColor);
        cancelView.setOnClickListener(this::onCancelClick);
        saveView.setOnClickListener(this::onSaveClick);
        // Runs last, after editText has been assigned, because the posted callback needs the field
        // set.
        scheduleShowKeyboard();
    }

    private void scheduleShowKeyboard() {
        // Deferred by 200 ms on the EditText's message queue instead of being called directly, so
        // focus and the keyboard are requested after initContentView has returned.
        editText.postDelayed(this::showKeyboard, 200);
    }

    private void showKeyboard() {
        if (editText == null || context == null) return;
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        // Places the cursor after the prefilled text; content "abc" puts it at index 3. It uses
        // the constructor value, which is what the field was given in initContentView.
        if (!TextUtils.isEmpty(content)) {
            editText.setSelection(content.length());
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }

    /**
     * Save has no effect until this is set.
     */
    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    public interface OnSaveListener {
        void onSave(String content);
    }
}
