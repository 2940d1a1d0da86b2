/*
 * An EditText that can be re-themed at runtime. Its constructors record which theme attributes its
 * XML background and text appearance point at. setTheme then resolves those attributes against the
 * theme it is given. A value of -1 marks an attribute that was not found, and setTheme skips it.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import theme.ThemeView;

import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

/***
 * 类说明： EditText
 *
 */
public class ColorEditText extends EditText implements ThemeView {

    /**
     * Theme attribute behind the background, or -1 when absent.
     */
    private int themeAttr;

    /**
     * Theme attribute behind the text appearance, or -1 when absent.
     */
    private int textAppearanceAttr;

    public ColorEditText(Context context) {
        super(context);
        this.themeAttr = -1;
        this.textAppearanceAttr = -1;
    }

    public ColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        this.textAppearanceAttr = -1;
        // Replaces the -1 defaults with whatever ViewThemeUtils finds in the XML. The one-argument
        // constructor has no attributes to read, so that view ignores setTheme.
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        this.textAppearanceAttr = ViewThemeUtils.getTextAppearanceAttr(attrs);
    }

    public ColorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.themeAttr = -1;
        this.textAppearanceAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        this.textAppearanceAttr = ViewThemeUtils.getTextAppearanceAttr(attrs);
    }


    @Override
    public void setTheme(Resources.Theme theme) {
        // Applies the background first, then the text appearance; each step runs only for an
        // attribute that was recorded.
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }
        if (textAppearanceAttr != -1) {
            ViewThemeUtils.setTextAppearanceFromTheme(this, theme, textAppearanceAttr);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
