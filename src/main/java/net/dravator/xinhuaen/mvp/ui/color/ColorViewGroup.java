/*
 * An abstract ViewGroup base for themed containers. Subclasses still supply onLayout, while this
 * class records the XML background attribute at inflation and reapplies it through ViewThemeUtils
 * whenever setTheme is called.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import theme.ThemeView;

import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

/***
 * 类说明： ViewGroup
 *
 */
public abstract class ColorViewGroup extends ViewGroup implements ThemeView {

    /**
     * Theme attribute behind the XML background, or -1 for a group created in code.
     */
    private int themeAttr;

    public ColorViewGroup(Context context) {
        super(context);
        this.themeAttr = -1;
    }

    public ColorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        // Overwrites the -1 default with the background attribute declared in XML.
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);

    }

    public ColorViewGroup(Context context, AttributeSet attrs, int defStyle) {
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
        // Passes the stored attribute to ViewThemeUtils together with the new theme.
        ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
    }
}
