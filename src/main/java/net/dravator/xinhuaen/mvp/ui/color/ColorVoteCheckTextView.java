/*
 * A vote option TextView whose background depends on the theme attribute and on the vote step.
 * setTheme first applies the themed background, then for steps 1 and 2 replaces it with a light or
 * dark selector drawable. The step must be set before setTheme for the selector to appear.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import theme.ThemeView;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.ViewThemeUtils;

/***
 * 类说明：投票 TextView
 *
 */
public class ColorVoteCheckTextView extends AppCompatTextView implements ThemeView {

    private int themeAttr;

    /**
     * Vote step; 1 and 2 switch setTheme to the selector background. It starts at 0.
     */
    private int currentStep;

    public ColorVoteCheckTextView(Context context) {
        super(context);
        this.themeAttr = -1;
    }

    public void setCurrentStep(int step) {
        this.currentStep = step;
    }

    public ColorVoteCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.themeAttr = -1;
        this.themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);

    }

    public ColorVoteCheckTextView(Context context, AttributeSet attrs, int defStyle) {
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
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }
        // Runs after the themed background, so for these steps the selector wins.
        if (currentStep == 1 || currentStep == 2) {
            ViewThemeUtils.setBackgroundResource(this, ThemeUtils.isLightPattern() ? R.drawable.selector_vote : R.drawable.selector_vote_dark);
        }
        if (themeAttr != -1) {
            ViewThemeUtils.setLeftDrawable(this, themeAttr);
        }

    }
}
