/*
 * Builds Material alert dialog background insets from the theme and wraps a drawable in them.
 * getDialogInsets reads four inset dimensions from the MaterialAlertDialog styleable through the
 * given default attribute and style, and falls back to the library's default dimensions. It
 * returns them as a Rect, with start and end mapped to left and right for the current layout
 * direction. createInsetDrawable applies such a Rect to a drawable.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogUtils {

    /**
     * Private, so the static helpers cannot be instantiated from outside the class.
     */
    private DialogUtils() {
    }

    @NonNull
    public static Rect getDialogInsets(
            @NonNull Context context, @AttrRes int insetAttr, int insetStyle) {
        TypedArray insetsTypedArray =
                ThemeEnforcement.obtainStyledAttributes(
                        context, null, R.styleable.MaterialAlertDialog, insetAttr, insetStyle);
        // These fallbacks come from the library's dimension resources and apply when the theme
        // leaves the matching attribute unset.
        int defaultInsetHorizontal =
                context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start);
        int defaultInsetTop =
                context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top);
        int defaultInsetVertical =
                context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end);
        int defaultInsetBottom =
                context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom);
        int insetLeft =
                insetsTypedArray.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetStart, defaultInsetHorizontal);
        int insetTop =
                insetsTypedArray.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetTop, defaultInsetTop);
        // The end inset falls back to defaultInsetVertical, which was read from the inset_end
        // dimension.
        int insetRight =
                insetsTypedArray.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetEnd, defaultInsetVertical);
        int insetBottom =
                insetsTypedArray.getDimensionPixelSize(
                        R.styleable.MaterialAlertDialog_backgroundInsetBottom, defaultInsetBottom);
        // Recycled only after the last read, because the array must not be used after this call.
        insetsTypedArray.recycle();
        boolean isRtl =
                context.getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL;
        // E.g. start 24 and end 8 give left 24 and right 8 in left-to-right layouts, but left 8
        // and right 24 in right-to-left ones.
        if (isRtl) {
            // Swap left/right with start/end
            return new Rect(insetRight, insetTop, insetLeft, insetBottom);
        } else {
            return new Rect(insetLeft, insetTop, insetRight, insetBottom);
        }
    }

    @NonNull
    public static InsetDrawable createInsetDrawable(
            @Nullable Drawable drawable, @NonNull Rect insets) {
        return new InsetDrawable(drawable, insets.left, insets.top, insets.right, insets.bottom);
    }
}
