package net.dravator.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The type style of column tabs: the selected tab is bold, the others regular. Colours are left
 * to the caller.
 */
public class TabTextStyler {

    public static void setSelectedStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void setNormalStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT);
    }
}
