/*
 * Takes over touch handling for a TextView so that ClickableSpans react only to the press and
 * release events. It turns the touch point into a character offset through the view's Layout. It
 * does not call the superclass handler, so no other touch action is handled here.
 */
package net.dravator.xinhuaen.app.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Dispatches clicks to the touched ClickableSpan and selects the link while it is pressed.
 */

public class ClickableLinkMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();

        // Only ACTION_DOWN and ACTION_UP are looked at. Move, cancel and every other action fall
        // through to return false.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a touch at x 120 with left padding 20 and scrollX 0 lands at
            // layout x 100.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Querying the range off..off returns every ClickableSpan that covers that character.
            // When spans overlap, only the first one in the array is used.
            ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                ClickableSpan clickableSpan = link[0];
                if (action == MotionEvent.ACTION_UP) {
                    clickableSpan.onClick(textView);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(spannable, spannable.getSpanStart(clickableSpan), spannable.getSpanEnd(clickableSpan));
                }
                // Returning true consumes the event for both down and up, so the click fires on
                // release over the link.
                return true;
            } else {
                // A touch outside any link clears a selection left over from an earlier press and
                // returns false so the view can handle the event itself.
                Selection.removeSelection(spannable);
            }
        }

        return false;
    }

}
