/*
 * TextView that draws its left compound drawable and its text as one block centered horizontally,
 * and applies theme colors and drawables again on request. The constructor reads the theme
 * attribute ids found in the XML attributes through ViewThemeUtils and keeps -1 for any that are
 * absent. setTheme later applies only the ids that were found, which lets the view follow a theme
 * switch through the ThemeableView interface.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

import theme.ThemeableView;

public class DrawableTextView extends AppCompatTextView implements ThemeableView
{
    /**
     * -1 marks an attribute absent from the XML; setTheme skips those.
     */
    private int backgroundAttr = -1;
    private int drawableLeftAttr = -1;
    private int textColorAttr = -1;
    private int leftDrawableAttr = -1;
    private int rightDrawableAttr = -1;
    private int hintColorAttr = -1;

    public DrawableTextView(Context context)
    {
        this(context, null);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs)
    {
        // Passes textViewStyle as the default style attribute, so the view starts from the
        // platform TextView defaults.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.backgroundAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        this.textColorAttr = ViewThemeUtils.getTextColorAttr(attrs);
        this.leftDrawableAttr = ViewThemeUtils.getDrawableLeftAttr(attrs);
        this.rightDrawableAttr = ViewThemeUtils.getDrawableRightAttr(attrs);
        this.hintColorAttr = ViewThemeUtils.getTextColorHintAttr(attrs);
    }

    @Override
    public View getView()
    {
        return this;
    }

    /**
     * 设置drawable居中于textview中心
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null)
        {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null)
            {
                // The whole text is measured as a single line.
                float textWidth = getPaint().measureText(getText().toString());
                float drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = drawableLeft.getBounds().width();
                float bodyWidth = textWidth + drawablePadding + drawableWidth + getPaddingLeft() + getPaddingRight();
                // Example: width 300, text 100, drawable padding 8, drawable 24, side paddings 0
                // gives a body of 132 and a shift of 84 px. The canvas is shifted only when a left
                // drawable is set.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void setTheme(Resources.Theme theme)
    {
        // Background and text color are resolved against the given theme; the drawable and hint
        // calls receive only the attribute id.
        if (backgroundAttr != -1)
            ViewThemeUtils.setBackgroundFromTheme(this, theme, backgroundAttr);
        if (textColorAttr != -1)
            ViewThemeUtils.setTextColorFromTheme(this, theme, textColorAttr);
        if (leftDrawableAttr != -1)
            ViewThemeUtils.setLeftDrawable(this, leftDrawableAttr);
        if (rightDrawableAttr != -1)
            ViewThemeUtils.setRightDrawable(this, rightDrawableAttr);
        if (hintColorAttr != -1)
            ViewThemeUtils.setHintColor(this, hintColorAttr);
    }
}
