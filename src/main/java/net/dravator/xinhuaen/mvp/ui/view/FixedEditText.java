package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Comment input that starts with a fixed text (the "@name : " of a reply), drawn in its own
 * colour. Setting an empty fixed text clears the box.
 */
public class FixedEditText extends AppCompatEditText {
    private String fixText = "";

    public FixedEditText(Context context) {
        super(context);
    }

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getFixText() {
        return fixText;
    }

    /**
     * Replaces the content with the fixed text and puts the cursor after it.
     */
    public void setFixedText(String text, int colorRes) {
        fixText = text == null ? "" : text;
        if (TextUtils.isEmpty(fixText)) {
            setText("");
            return;
        }
        SpannableString span = new SpannableString(fixText);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorRes)), 0, fixText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
        setSelection(fixText.length());
    }
}
