/*
 * A LinearLayout whose background follows the app theme. The XML background attribute is read once
 * in the attribute constructors, and setTheme resolves it against each new theme. A layout made in
 * code has no attribute recorded, so setTheme has nothing to apply.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import theme.ThemeView;

import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

/***
 * 类说明： LinearLayout
 *
 */
public class ColorLinearLayout extends LinearLayout implements ThemeView {

    private int themeAttr;

    public ColorLinearLayout(Context context) {
        super(context);
        this.themeAttr = -1;
    }

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        // Overwrites the -1 default with the background attribute from the XML.
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);

    }

    public ColorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.themeAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);

    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Leaves the background alone when no attribute was recorded.
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }
    }

}
