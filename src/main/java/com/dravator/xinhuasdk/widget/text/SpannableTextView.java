/*
 * A text view that can put a drawable before its text, and that cuts text running past maxLines to
 * end in "..." at draw time. onDraw keeps the uncut text in fullText and, when the layout has more
 * text than the allowed lines show, swaps in the cut copy held in ellipsisBuffer. onSizeChanged
 * puts fullText back so the next draw cuts again for the new width. Comparing getText() with
 * ellipsisBuffer by content is how both methods tell whether the shown text is the cut copy.
 */
package com.dravator.xinhuasdk.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带图片的文本框
 */
public class SpannableTextView extends AppCompatTextView {

    /**
     * Reused for every cut, so each draw that cuts does not build a new builder.
     */
    private SpannableStringBuilder ellipsisBuffer;
    // The text as set, before onDraw cut it to the lines allowed.
    private CharSequence fullText;

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLeadingDrawable(CharSequence title, Drawable leadingDrawable) {
        // Two spaces: the image span covers only the first, and the second leaves a gap before the
        // title.
        SpannableString leadingSpannableText = new SpannableString("  ");

        if (leadingDrawable != null) {
            // 设置图片的宽度和高度
            leadingDrawable.setBounds(0, 0, leadingDrawable.getIntrinsicWidth(), leadingDrawable.getIntrinsicHeight());
            // alignment 2: vertically centered on the text
            VerticalImageSpan imageSpan = new VerticalImageSpan(leadingDrawable, 2);
            leadingSpannableText.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setGravity(Gravity.CENTER_VERTICAL);

        // Clearing first makes the two appends replace any earlier text instead of adding to it.
        setText("");
        append(leadingSpannableText);
        append(title);
    }

    /**
     * A text cut for the old size gets its whole self back, so the next draw cuts it for the new one.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (TextUtils.equals(getText(), ellipsisBuffer)) setText(fullText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final CharSequence text = getText();
        // When the text shown is the cut copy, fullText must not be overwritten, or the uncut text
        // would be lost.
        if (!TextUtils.equals(text, ellipsisBuffer)) fullText = text;
        Layout layout = getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount >= getMaxLines()) {
                // Offset just past the last visible character of the last allowed line.
                int currentLastLineEnd = layout.getLineVisibleEnd(getMaxLines() - 1);
                if (text.length() > currentLastLineEnd) {
                    if (ellipsisBuffer == null) {
                        ellipsisBuffer = new SpannableStringBuilder();
                    } else {
                        ellipsisBuffer.clear();
                    }

                    // Example: if the last allowed line ends at offset 40, characters 0 to 38 are
                    // kept and "..." is added, 42 characters in all; Math.max keeps the end at 0
                    // or more when the offset is 0.
                    ellipsisBuffer.append(text.subSequence(0, Math.max(0, currentLastLineEnd - 1))).append("...");
                    // setText starts a new layout; the following draw sees the cut copy and leaves
                    // fullText alone.
                    setText(ellipsisBuffer);
                }
            }
        }
        super.onDraw(canvas);
    }
}
