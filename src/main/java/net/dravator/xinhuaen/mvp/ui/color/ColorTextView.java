/*
 * A TextView whose background, text color, left and right drawables, hint color and font can all
 * follow the app theme. The attribute constructors record the theme attribute behind each of these
 * XML properties. setTheme reapplies whichever of them were found. A view built in code records
 * none and ignores setTheme.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import theme.ThemeView;

import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

/***
 * 类说明： TextView
 *
 */
public class ColorTextView extends AppCompatTextView implements ThemeView {

    /**
     * Each field holds the theme attribute read for the view attribute it is named after. -1
     * means absent.
     */
    private int themeAttr;
    private int textColorAttr;
    private int drawableLeftAttr;
    private int drawableRightAttr;
    private int textColorHintAttr;
    private int fontFamilyAttr;


    public ColorTextView(Context context) {
        super(context);
        this.themeAttr = -1;
        this.textColorAttr = -1;
        this.drawableLeftAttr = -1;
        this.drawableRightAttr = -1;
        this.textColorHintAttr = -1;
        this.fontFamilyAttr = -1;
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        this.textColorAttr = -1;
        this.drawableLeftAttr = -1;
        this.drawableRightAttr = -1;
        this.textColorHintAttr = -1;
        this.fontFamilyAttr = -1;
        // Each lookup is independent, so a view may declare any subset of these properties;
        // setTheme skips those left at -1.
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        this.textColorAttr = ViewThemeUtils.getTextColorAttr(attrs);
        this.drawableLeftAttr = ViewThemeUtils.getDrawableLeftAttr(attrs);
        this.drawableRightAttr = ViewThemeUtils.getDrawableRightAttr(attrs);
        this.textColorHintAttr = ViewThemeUtils.getTextColorHintAttr(attrs);
        this.fontFamilyAttr = ViewThemeUtils.getFontFamilyAttr(attrs);

    }

    /**
     * Runs the same lookups as the two-argument constructor, after super has applied the default
     * style.
     */
    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.themeAttr = -1;
        this.textColorAttr = -1;
        this.drawableLeftAttr = -1;
        this.drawableRightAttr = -1;
        this.textColorHintAttr = -1;
        this.fontFamilyAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        this.textColorAttr = ViewThemeUtils.getTextColorAttr(attrs);
        this.drawableLeftAttr = ViewThemeUtils.getDrawableLeftAttr(attrs);
        this.drawableRightAttr = ViewThemeUtils.getDrawableRightAttr(attrs);
        this.textColorHintAttr = ViewThemeUtils.getTextColorHintAttr(attrs);
        this.fontFamilyAttr = ViewThemeUtils.getFontFamilyAttr(attrs);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Background and text color are resolved against the given theme. The drawable, hint and
        // font calls below receive only the attribute id.
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }
        if (textColorAttr != -1) {
            ViewThemeUtils.setTextColorFromTheme(this, theme, textColorAttr);
        }
        if (drawableLeftAttr != -1) {
            ViewThemeUtils.setLeftDrawable(this, drawableLeftAttr);
        }
        if (drawableRightAttr != -1) {
            ViewThemeUtils.setRightDrawable(this, drawableRightAttr);
        }
        if (textColorHintAttr != -1) {
            ViewThemeUtils.setHintColor(this, textColorHintAttr);
        }
        // The font step runs only on API 26 (O) and later; on older devices the inflated font
        // stays.
        if (fontFamilyAttr != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewThemeUtils.setFontResource(this, fontFamilyAttr);
        }
    }

}
