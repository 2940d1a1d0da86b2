/*
 * Applies colours, drawables, fonts and text appearances to views that implement ThemeableView,
 * either from fixed resources or from attributes resolved against a Resources.Theme. Setters that
 * need a TextView, ImageView or EditText check the themeable object itself with instanceof and do
 * nothing for other types. The getXxxAttr helpers find layout attributes written as theme
 * references ("?id") and return the referenced attribute id, or -1 if there is none.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import theme.ThemeableView;

import net.dravator.xinhuaen.mvp.ui.color.ColorTextView;

public class ViewThemeUtils {
    public static void setBackgroundFromTheme(ThemeableView themeable, Resources.Theme theme, int attrId) {
        // Resolves the single attribute at index 0. The TypedArray is recycled even when themeable
        // is null, so that case does not leak it.
        TypedArray themeArray = theme.obtainStyledAttributes(new int[]{attrId});
        Drawable background = themeArray.getDrawable(0);
        if (themeable != null) {
            themeable.getView().setBackgroundDrawable(background);
        }
        themeArray.recycle();
    }

    public static void setLeftDrawable(ThemeableView themeable, int drawableId) {
        // The instanceof check is made on the themeable object, so only views that are themselves
        // TextViews are changed.
        if (themeable != null && themeable instanceof TextView) {
            TextView view = (TextView) themeable;
            Drawable drawableLeft = view.getContext().getResources().getDrawable(drawableId);
            // setCompoundDrawables draws using the drawable's bounds, so they are set to the
            // intrinsic size first. Passing null for the other sides clears any existing drawables
            // there.
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            view.setCompoundDrawables(drawableLeft, null, null, null);
        }
    }

    public static void setRightDrawable(ThemeableView themeable, int drawableId) {
        if (themeable != null && themeable instanceof TextView) {
            TextView view = (TextView) themeable;
            Drawable drawableRight = view.getContext().getResources().getDrawable(drawableId);
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
            // Like setLeftDrawable, this sets only the right drawable and clears the other three
            // sides.
            view.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void setFontResource(ColorTextView themeable, int fontId) {
        if (themeable == null || themeable == null) {
            return;
        }
        // Resources.getFont exists only from API 26, hence the RequiresApi annotation.
        Typeface typeface = themeable.getResources().getFont(fontId);
        themeable.setTypeface(typeface);
    }

    public static void setImageResource(ThemeableView themeable, int resId) {
        if (themeable != null && themeable instanceof ImageView) {
            ((ImageView) themeable.getView()).setImageResource(resId);
        }
    }

    public static void setImageFromTheme(ThemeableView themeable, Resources.Theme theme, int attrId) {
        TypedArray themeArray = theme.obtainStyledAttributes(new int[]{attrId});
        Drawable image = themeArray.getDrawable(0);
        if (themeable != null && themeable instanceof ImageView) {
            ((ImageView) themeable.getView()).setImageDrawable(image);
        }
        themeArray.recycle();
    }

    public static void setTextAppearanceFromTheme(ThemeableView themeable, Resources.Theme theme, int attrId) {
        TypedArray themeArray = theme.obtainStyledAttributes(new int[]{attrId});
        // A default of 0 is returned when the attribute has no resource, and it is passed on to
        // setTextAppearance as is.
        int resId = themeArray.getResourceId(0, 0);
        if (themeable != null && themeable instanceof TextView) {
            ((TextView) themeable.getView()).setTextAppearance(themeable.getView().getContext(), resId);
        }
        themeArray.recycle();
    }

    public static void setBackgroundResource(ThemeableView themeable, int resId) {
        if (themeable != null && themeable instanceof TextView) {
            ((TextView) themeable.getView()).setBackgroundResource(resId);
        }
    }

    public static void setTextColor(ThemeableView themeable, int color) {
        if (themeable != null && themeable instanceof TextView) {
            ((TextView) themeable.getView()).setTextColor(color);
        }
    }

    public static void setTextColorFromTheme(ThemeableView themeable, Resources.Theme theme, int attrId) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{attrId});
        // An unresolved attribute gives 0, which is fully transparent.
        int textColor = a.getColor(0, 0);
        if (themeable != null && themeable instanceof TextView) {
            ((TextView) themeable.getView()).setTextColor(textColor);
        }
        a.recycle();
    }

    public static void setHintColor(ThemeableView themeable, int color) {
        // EditText is a TextView subclass, so the cast to TextView holds.
        if (themeable != null && themeable instanceof EditText) {
            ((TextView) themeable.getView()).setHintTextColor(color);
        }
    }

    public static void setBackgroundColor(ThemeableView themeable, int color) {
        if (themeable != null && themeable instanceof View) {
            themeable.getView().setBackgroundColor(color);
        }
    }

    /**
     * @param attrs the attribute set to search
     * @param resId the attribute whose value is looked up
     * @return the theme attribute id referenced with "?", or -1 if not found
     */
    public static int getThemeAttributeId(AttributeSet attrs, int resId) {
        // Walks every attribute in the set and matches each by its framework resource id, not by
        // its name.
        int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (attrs.getAttributeNameResource(i) == resId) {
                String attributeValue = attrs.getAttributeValue(i);
                // Only values that start with "?" are treated as theme references, e.g. "?123"
                // yields 123. A literal value is skipped, and digits that do not parse make
                // Integer.valueOf throw NumberFormatException.
                if (attributeValue != null && attributeValue.startsWith("?")) {
                    return Integer.valueOf(attributeValue.substring(1, attributeValue.length()));
                }
            }
        }
        // -1 is returned when the attribute is absent or holds no theme reference.
        return -1;
    }

    /**
     * This and the following getters pass one framework attribute id to getThemeAttributeId and
     * share its -1 result for attributes that are absent or hold no theme reference.
     */
    public static int getBackgroundAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.background);
    }

    public static int getCheckMarkAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.checkMark);
    }

    public static int getDividerAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.divider);
    }

    public static int getDrawableLeftAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.drawableLeft);
    }

    public static int getDrawableRightAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.drawableRight);
    }

    public static int getFontFamilyAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.fontFamily);
    }

    public static int getSrcAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.src);
    }

    public static int getTextAppearanceAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.textAppearance);
    }

    public static int getTextColorAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.textColor);
    }

    public static int getTextColorHintAttr(AttributeSet attrs) {
        return getThemeAttributeId(attrs, android.R.attr.textColorHint);
    }

}
