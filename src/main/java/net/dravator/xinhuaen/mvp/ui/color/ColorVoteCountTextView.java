/*
 * A TextView that the theme system can restyle through ThemeView, used to show a vote count. The
 * constructors read themed attribute ids from XML once. Each setTheme call then applies a
 * background, a text color and a left drawable. The text color depends on currentStep, selfSubmit
 * and the light or dark pattern. The setters only store values, so setTheme must run after them
 * for a change to show.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import theme.ThemeView;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

public class ColorVoteCountTextView extends TextView implements ThemeView {

    /**
     * Stays -1 when built with the one-argument constructor, so setTheme then skips both the
     * background and the left-drawable steps.
     */
    private int themeAttr = -1;
    private int defaultAttr = -1;
    private int textColorAttr = -1;
    private int drawableLeftAttr = -1;
    /**
     * Only the values 3 and 4 change the color choice; any other step takes the pattern-only
     * branch.
     */
    private int currentStep;
    private boolean selfSubmit;

    public ColorVoteCountTextView(Context context) {
        super(context);
    }

    public void setCurrentStep(int step) {
        currentStep = step;
    }

    public void setSelfSubmit(boolean selfSubmit) {
        this.selfSubmit = selfSubmit;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }

        // Example: step 4 with selfSubmit true always gives #4387E3, in either pattern. Step 2
        // with selfSubmit true ignores the flag and gives #999999 in light or #A6FFFFFF in dark.
        if (currentStep == 3 || currentStep == 4) {
            if (selfSubmit) {
                ViewThemeUtils.setTextColor(this, Color.parseColor("#4387E3"));
            } else {
                if (ThemeUtils.isLightPattern()) {
                    ViewThemeUtils.setTextColor(this, Color.parseColor("#999999"));
                } else {
                    ViewThemeUtils.setTextColor(this, Color.parseColor("#A6FFFFFF"));
                }
            }
        } else {
            if (ThemeUtils.isLightPattern()) {
                ViewThemeUtils.setTextColor(this, Color.parseColor("#999999"));
            } else {
                ViewThemeUtils.setTextColor(this, Color.parseColor("#A6FFFFFF"));
            }
        }

        // The left drawable is resolved from the same attribute id as the background.
        if (themeAttr != -1) {
            ViewThemeUtils.setLeftDrawable(this, themeAttr);
        }

    }

    public ColorVoteCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        textColorAttr = ViewThemeUtils.getTextColorAttr(attrs);
        drawableLeftAttr = ViewThemeUtils.getDrawableLeftAttr(attrs);
    }

    public ColorVoteCountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
        textColorAttr = ViewThemeUtils.getTextColorAttr(attrs);
        drawableLeftAttr = ViewThemeUtils.getDrawableLeftAttr(attrs);
    }

    @Override
    public View getView() {
        // ThemeView callers work through this returned view, which is the TextView itself.
        return this;
    }
}
