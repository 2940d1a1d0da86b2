// Stand-in for WheelView (com.contrarywind:wheelview), which no registry serves: a scrolling wheel of
// choices, here Android's NumberPicker; scrollBy(velocity) turns it like a fling.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelView extends NumberPicker {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these labels, first one selected. */
    public void setLabels(List<String> labels) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.size() - 1));
        setDisplayedValues(labels.isEmpty() ? new String[]{""} : labels.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), index)));
    }

    /** An upward fling (negative velocity) moves on to later items, one per 2000 px/s. */
    public final void scrollBy(float velocityY) {
        setCurrentItem(getValue() - Math.round(velocityY / 2000f));
    }
}
