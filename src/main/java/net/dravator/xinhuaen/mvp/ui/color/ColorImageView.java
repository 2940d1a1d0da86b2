/*
 * An ImageView whose picture follows the app theme. The constructors record the theme attribute
 * behind the XML image source, and setTheme reloads the image from the given theme. A view created
 * in code keeps -1 and does not react to theme changes.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import theme.ThemeView;

import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

/***
 * 类说明： ImageView
 *
 */
public class ColorImageView extends AppCompatImageView implements ThemeView {

    /**
     * Theme attribute behind the image source rather than the background, or -1 when absent.
     */
    private int themeAttr;

    public ColorImageView(Context context) {
        super(context);
        this.themeAttr = -1;
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        this.themeAttr = ViewThemeUtils.getSrcAttr(attrs);

    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.themeAttr = -1;
        this.themeAttr = ViewThemeUtils.getSrcAttr(attrs);

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Runs only when inflation recorded a source attribute.
        if (themeAttr != -1) {
            ViewThemeUtils.setImageFromTheme(this, theme, themeAttr);
        }
    }
}
