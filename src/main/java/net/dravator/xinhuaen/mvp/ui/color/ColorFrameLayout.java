/*
 * A FrameLayout whose background follows the app theme. The XML background attribute is captured
 * at inflation and resolved again on each setTheme call. A layout built in code keeps themeAttr at
 * -1, so setTheme leaves it unchanged.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import theme.ThemeView;

import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

public class ColorFrameLayout extends FrameLayout implements ThemeView {

    private int themeAttr;

    public ColorFrameLayout(Context context) {
        super(context);
        this.themeAttr = -1;
    }

    public ColorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        // Replaces the -1 default with the background attribute found in the XML, if any.
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
    }

    public ColorFrameLayout(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        this.themeAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Skipped when inflation recorded no themed background.
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }
    }

}
