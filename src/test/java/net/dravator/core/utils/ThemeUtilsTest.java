package net.dravator.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import net.dravator.common.utils.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeUtilsTest {

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dayPatternUntilToggledThenNightThenDayAgain() {
        assertTrue(ThemeUtils.isLightPattern());
        ThemeUtils.togglePattern();
        assertFalse(ThemeUtils.isLightPattern());
        ThemeUtils.togglePattern();
        assertTrue(ThemeUtils.isLightPattern());
    }

    @Test
    public void patternIsKeptOnlyWhenTheSwitchAsksForIt() {
        ThemeUtils.savePattern(ThemeUtils.DARK_MODE, false);
        assertTrue(ThemeUtils.isLightPattern());
        ThemeUtils.savePattern(ThemeUtils.DARK_MODE, true);
        assertFalse(ThemeUtils.isLightPattern());
    }
}
