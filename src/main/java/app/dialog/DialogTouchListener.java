/*
 * Per touch, checks whether the point lies inside the dialog's content view, shifted by the
 * padding given at construction. If not, it hands the dialog a copy of the event. The copy turns
 * ACTION_UP into ACTION_OUTSIDE. Before Android P, the copy instead becomes an ACTION_DOWN placed
 * just past the window touch slop at the top left.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * On touch listener that forwards touches outside the dialog content to the dialog.<br>
 * Returns false for touches inside the content, otherwise whether the dialog handled the event.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogTouchListener implements View.OnTouchListener {
    @NonNull
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public DialogTouchListener(@NonNull Dialog dialog, @NonNull Rect padding) {
        this.dialog = dialog;
        this.left = padding.left;
        this.top = padding.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View hostView, @NonNull MotionEvent motionEvent) {
        View innerView = hostView.findViewById(android.R.id.content);
        // Bounds are the content view's position in its parent plus the padding; e.g. padding left
        // 24, content left 0 and width 600 give x from 24 to 624.
        int boundsLeft = left + innerView.getLeft();
        int right = boundsLeft + innerView.getWidth();
        int boundsTop = top + innerView.getTop();
        int bottom = boundsTop + innerView.getHeight();

        RectF dialogBounds = new RectF(boundsLeft, boundsTop, right, bottom);
        // RectF.contains excludes the right and bottom edges and is false for an empty rect, so a
        // zero-size content view forwards every touch.
        if (dialogBounds.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        } else {
            MotionEvent transformedEvent = MotionEvent.obtain(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                transformedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Move the event to negative coordinates so it lies outside the dialog.
                transformedEvent.setAction(MotionEvent.ACTION_DOWN);
                // With a slop of 16 the event moves to (-17, -17); the action set just above
                // overwrites any ACTION_OUTSIDE.
                transformedEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            hostView.performClick();
            return dialog.onTouchEvent(transformedEvent);
        }
    }
}
