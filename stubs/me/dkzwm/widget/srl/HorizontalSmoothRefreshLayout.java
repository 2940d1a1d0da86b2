// Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl), which no registry serves: the layout pulled
// sideways, its footer past the right end.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalSmoothRefreshLayout extends SmoothRefreshLayout {
    public HorizontalSmoothRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isVerticalOrientation() {
        return false;
    }
}
