/*
 * A vote background view whose fill color depends on the vote step, on whether the user submitted,
 * and on light or dark mode; its theme attribute is not used. Callers set the step and the flag,
 * and setTheme reads them when it paints. A change to either takes effect only on the next
 * setTheme call.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import theme.ThemeView;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

/***
 * 类说明： View
 *
 */
public class ColorVoteBgView extends View implements ThemeView {

    private int themeAttr;

    /**
     * Vote step; setTheme treats 3 and 4 specially. It starts at 0.
     */
    private int currentStep;

    /**
     * Whether the user submitted; it matters only together with step 3 or 4.
     */
    private boolean selfSubmit;

    public ColorVoteBgView(Context context) {
        super(context);
        this.themeAttr = -1;
    }

    public void setCurrentStep(int step) {
        this.currentStep = step;
    }

    public ColorVoteBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);

    }

    public ColorVoteBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.themeAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);

    }

    public void setSelfSubmit(boolean selfSubmit) {
        this.selfSubmit = selfSubmit;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Step 3 or 4 together with selfSubmit chooses the first color; any other step, or
        // selfSubmit false, chooses the second. In dark mode both branches give the same color.
        if ((currentStep == 3 || currentStep == 4) && selfSubmit) {
            ViewThemeUtils.setBackgroundColor(this, Color.parseColor(ThemeUtils.isLightPattern() ? "#1A4A94F7" : "#4D4387E3"));
        } else {
            ViewThemeUtils.setBackgroundColor(this, Color.parseColor(ThemeUtils.isLightPattern() ? "#1AAFB1B5" : "#4D4387E3"));
        }
    }
}
