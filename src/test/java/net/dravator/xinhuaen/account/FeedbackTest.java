package net.dravator.xinhuaen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class FeedbackTest {
    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity a = c.get();
        EditText input = a.findViewById(R.id.et_feedback);
        // Focus goes both to the field and to the shadow's current-focus record, so code that asks
        // the activity for its focused view finds this field.
        input.requestFocus();
        shadowOf(a).setCurrentFocus(input);
        input.setText("The font menu is hard to find");
        // The counter counts characters: the sentence below has 29, shown against the 1000 in the
        // label.
        assertEquals("29/1000", ((TextView) a.findViewById(R.id.tv_fontConut)).getText().toString());
        a.findViewById(R.id.tv_fb_submit).performClick();
        ServedApp.await(() -> a.isFinishing());
        assertTrue(a.isFinishing());
        assertTrue(ServedApp.server.received("user/addFeedback").get(0).contains("The font menu is hard to find"));
    }
}
