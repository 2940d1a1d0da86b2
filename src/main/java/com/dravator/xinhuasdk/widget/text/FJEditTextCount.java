/*
 * Stacks an EditText above an end-aligned counter in a vertical LinearLayout. A length filter caps
 * input at MAX_LENGTH characters, and the counter is rewritten as "typed/limit" after every text
 * change.
 */
package com.dravator.xinhuasdk.widget.text;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带字数统计的输入框：输入框下方显示“已输入/上限”
 */
public class FJEditTextCount extends LinearLayout {

    /**
     * Used both by the input filter and by the counter text, so the shown limit always matches the
     * enforced one.
     */
    private static final int MAX_LENGTH = 100;

    private final EditText editText;
    private final TextView countView;

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        // setFilters replaces any filters the EditText already had; pasted text longer than the
        // limit is cut to what fits.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount();
            }
        });
        // Fills the counter before any typing, so an empty field shows "0/100".
        updateCount();
    }

    private void updateCount() {
        // length() counts the characters of the current text, e.g. 12 typed characters show
        // "12/100".
        countView.setText(editText.length() + "/" + MAX_LENGTH);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }
}
