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
     * These fields are filled from other attributes than their names say: fontAttr from
     * drawable-left, shadowAttr from drawable-right, ellipsizeAttr from the hint colour, tintAttr
     * from the font family. -1 means absent.
     */
    private int themeAttr;
    private int textColorAttr;
    private int fontAttr;
    private int shadowAttr;
    private int ellipsizeAttr;
    private int tintAttr;


    /**
     * Without attrs every field stays -1, so setTheme changes nothing.
     */
    public ColorTextView(Context context) {
        super(context);
        this.themeAttr = -1;
        this.textColorAttr = -1;
        this.fontAttr = -1;
        this.shadowAttr = -1;
        this.ellipsizeAttr = -1;
        this.tintAttr = -1;
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        this.textColorAttr = -1;
        this.fontAttr = -1;
        this.shadowAttr = -1;
        this.ellipsizeAttr = -1;
        this.tintAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        this.textColorAttr = ViewThemeUtils.getTextColorAttr(attrs);
        this.fontAttr = ViewThemeUtils.getDrawableLeftAttr(attrs);
        this.shadowAttr = ViewThemeUtils.getDrawableRightAttr(attrs);
        this.ellipsizeAttr = ViewThemeUtils.getTextColorHintAttr(attrs);
        this.tintAttr = ViewThemeUtils.getFontFamilyAttr(attrs);

    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.themeAttr = -1;
        this.textColorAttr = -1;
        this.fontAttr = -1;
        this.shadowAttr = -1;
        this.ellipsizeAttr = -1;
        this.tintAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        this.textColorAttr = ViewThemeUtils.getTextColorAttr(attrs);
        this.fontAttr = ViewThemeUtils.getDrawableLeftAttr(attrs);
        this.shadowAttr = ViewThemeUtils.getDrawableRightAttr(attrs);
        this.ellipsizeAttr = ViewThemeUtils.getTextColorHintAttr(attrs);
        this.tintAttr = ViewThemeUtils.getFontFamilyAttr(attrs);
    }


    @Override
    public View getView() {
        return this;
    }

    /**
     * Only the background and text colour steps use the given theme. The drawable, hint and font
     * steps get just the attribute.
     */
    @Override
    public void setTheme(Resources.Theme theme) {
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }
        if (textColorAttr != -1) {
            ViewThemeUtils.setTextColorFromTheme(this, theme, textColorAttr);
        }
        if (fontAttr != -1) {
            ViewThemeUtils.setLeftDrawable(this, fontAttr);
        }
        if (shadowAttr != -1) {
            ViewThemeUtils.setRightDrawable(this, shadowAttr);
        }
        if (ellipsizeAttr != -1) {
            ViewThemeUtils.setHintColor(this, ellipsizeAttr);
        }
        // The font step runs only on API 26 (O) and above. On older devices the font stays as it
        // is.
        if (tintAttr != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewThemeUtils.setFontResource(this, tintAttr);
        }
    }

}
