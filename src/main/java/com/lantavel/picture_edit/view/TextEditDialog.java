/*
 * Shows a text field and a row of colour swatches. On done, it hands a TextItem of the trimmed
 * text and the last chosen colour to the listener, then closes; blank input just closes.
 */
package com.lantavel.picture_edit.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lantavel.picture_edit.R;
import com.lantavel.picture_edit.core.TextItem;

/** Asks for a text and its colour (the swatches' own colours); "done" hands it on when not empty. */
public class TextEditDialog extends Dialog {
    private final TextDialogListener listener;
    /**
     * Used when no swatch is tapped.
     */
    private int color = Color.WHITE;

    public interface TextDialogListener {
        void onTextItemSelected(TextItem textItem);
    }

    public TextEditDialog(Context context, TextDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_edit_text);
        EditText input = findViewById(R.id.et_picture_edit_text);
        ViewGroup colors = findViewById(R.id.ll_picture_edit_colors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            // Every child of the swatch row must have a ColorDrawable background, or the cast
            // fails on tap; the last tapped swatch wins.
            colors.getChildAt(i).setOnClickListener(v -> color = ((ColorDrawable) v.getBackground()).getColor());
        }
        findViewById(R.id.tv_picture_edit_done).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.length() > 0) {
                listener.onTextItemSelected(new TextItem(text, color));
            }
            dismiss();
        });
    }
}
