/*
 * A tab label TextView that keeps its own selected flag for callers. Like the other themed views,
 * it reapplies a background from themeAttr on setTheme when that attribute holds a value other
 * than -1.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import theme.ThemeView;

import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

/***
 * 类说明： TabTextView
 *
 */
public class ColorTabTextView extends TextView implements ThemeView {

    private int themeAttr;
    /**
     * Selection state kept apart from View's own selected state; setSelect and isTabSelected touch
     * only this field.
     */
    private boolean selected;

    public ColorTabTextView(Context context) {
        super(context);
        this.themeAttr = -1;
    }

    public ColorTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
    }

    public ColorTabTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.themeAttr = -1;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Skips the background while themeAttr holds -1.
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }
    }

    public boolean isTabSelected() {
        return selected;
    }

    public void setSelect(boolean select) {
        selected = select;
    }


}
