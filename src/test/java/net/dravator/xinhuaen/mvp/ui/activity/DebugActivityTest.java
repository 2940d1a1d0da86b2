/*
 * Checks the debug screen against a stored client id: the id shows in the client-id field, and a
 * tap on the bar's left image finishes the screen.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.xinhuaen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void showsStoredClientIdAndBackFinishes() {
        // The id is stored before setup so it is already there when setup takes the screen through
        // create, start and resume.
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "gettui_client_id", "cid-42");
        ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup();
        DebugActivity activity = controller.get();
        assertEquals("cid-42", ((EditText) activity.findViewById(R.id.clientid)).getText().toString());
        // The tap is on the left image of the screen's own bar, not on the system back button, and
        // only that image is checked here.
        activity.findViewById(R.id.img_base_barLeft).performClick();
        assertTrue(activity.isFinishing());
    }
}
