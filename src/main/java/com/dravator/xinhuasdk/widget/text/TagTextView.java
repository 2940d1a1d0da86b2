/*
 * A label whose background is a rounded rectangle with a stroke and a fill, plus a chosen text
 * color. The setters only store values and return this so they can be chained; nothing changes on
 * screen until refreshStyle passes all five values to applyStyle, which writes them into the one
 * GradientDrawable and sets it as the background. The constructor loads width, fill, radius and
 * text color from resources; strokeColor is not loaded, so it starts as 0, which as ARGB is fully
 * transparent.
 */
package com.dravator.xinhuasdk.widget.text;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.dravator.xinhuasdk.R;

/**
 * 标签TextView
 */
public final class TagTextView extends TextView {

    private int strokeWidth;
    private int strokeColor;
    private int fillColor;
    /**
     * One drawable is changed in place on every refresh and set again as the background.
     */
    private GradientDrawable strokeDrawable;
    private int cornerRadius;
    private int labelTextColor;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.tag_stroke_width);
        fillColor = getResources().getColor(R.color.white);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.tag_corner_radius);
        labelTextColor = getResources().getColor(R.color.black);
        // Must exist before refreshStyle, since applyStyle calls methods on it.
        strokeDrawable = new GradientDrawable();
        refreshStyle();
    }

    private void applyStyle(@ColorInt int strokeColor, int strokeWidth, @ColorInt int fillColor, int cornerRadius, @ColorInt int labelTextColor) {
        strokeDrawable.setStroke(strokeWidth, strokeColor);
        strokeDrawable.setCornerRadius(cornerRadius);
        strokeDrawable.setShape(GradientDrawable.RECTANGLE);
        strokeDrawable.setColor(fillColor);
        setBackground(strokeDrawable);
        setTextColor(labelTextColor);
    }

    /**
     * Takes resource ids, turns colors into ARGB ints and dimensions into pixel sizes, chains them
     * through the setters, then applies them with refreshStyle.
     */
    public void applyStyleResources(@ColorRes int strokeColor, @DimenRes int strokeWidth, @ColorRes int fillColor, @DimenRes int cornerRadius, @ColorRes int labelTextColor) {
        setStrokeColor(getResources().getColor(strokeColor)).setStrokeWidth(getResources().getDimensionPixelSize(strokeWidth)).
                setFillColor(getResources().getColor(fillColor)).setCornerRadius(getResources().getDimensionPixelSize(cornerRadius))
                .setLabelTextColor(getResources().getColor(labelTextColor)).invalidate();
        refreshStyle();
    }

    /**
     * Like the other setters, stores only; call refreshStyle afterwards to see the change.
     */
    public TagTextView setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;

    }

    public TagTextView setFillColor(@ColorInt int fillColor) {
        this.fillColor = fillColor;
        return this;

    }

    public TagTextView setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        return this;

    }

    public TagTextView setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;

    }

    public TagTextView setLabelTextColor(@ColorInt int labelTextColor) {
        this.labelTextColor = labelTextColor;
        return this;

    }

    public void refreshStyle() {
        applyStyle(strokeColor, strokeWidth, fillColor, cornerRadius, labelTextColor);
    }
}
