/*
 * Checks ThemeUtils' light/dark pattern: it starts light and flips with each toggle, and
 * savePattern keeps dark mode only when its second argument is true.
 */
package net.dravator.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {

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
        // With false the dark setting is not kept, so the pattern still reads as light.
        ThemeUtils.savePattern(ThemeUtils.DARK_MODE, false);
        assertTrue(ThemeUtils.isLightPattern());
        ThemeUtils.savePattern(ThemeUtils.DARK_MODE, true);
        assertFalse(ThemeUtils.isLightPattern());
    }
}
