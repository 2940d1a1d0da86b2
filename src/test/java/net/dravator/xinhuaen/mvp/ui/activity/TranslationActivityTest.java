/*
 * Checks the translation settings screen: with a translator code stored, the language section
 * starts hidden, and switching auto-translation on stores the flag, shows the section and names
 * English as the language.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.xinhuaen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranslationActivityTest {

    @Test
    public void switchingOnStoresTheFlagAndShowsTheDefaultLanguage() {
        // Stored before setup so the screen starts with a translator code already present.
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "KEY_TRANSLATOR_CODE", "t1");
        TranslationActivity activity = Robolectric.buildActivity(TranslationActivity.class).setup().get();
        View languages = activity.findViewById(R.id.ll_language_content);
        assertEquals(View.GONE, languages.getVisibility());

        // One click turns the switch on, and the flag is written at once, before the screen is
        // left.
        activity.findViewById(R.id.switch_auto_translation).performClick();

        assertTrue(SharedPrefUtils.getBoolean(activity, "KEY_AUTO_TRANSLATION", false));
        assertEquals(View.VISIBLE, languages.getVisibility());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tv_language)).getText().toString());
    }
}
