/*
 * Searches by voice. With recording and storage permissions granted, the search page switches to
 * its speech button, and Microphone.say is given a phrase before a press that lasts longer than a
 * second. The phrase then has to show up both in the search box and in a searchNewsList request.
 */
package net.dravator.xinhuaen.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.speech.Microphone;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.SearchActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** On the search page, what the user says while holding the button is searched for. */
public class VoiceSearchTest extends VideoScreens {

    @Test
    public void theHeardWordsAreSearchedFor() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("Category", "explore")).setup().get();
        // This click switches the page to the speech button that the touch events below go to.
        search.findViewById(R.id.img_search_state).performClick();
        View talk = search.findViewById(R.id.speech_btn);

        Microphone.say("climate finance");
        long down = SystemClock.uptimeMillis();
        // The down and up events share one downTime, so the view sees them as a single press.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 900, 0));
        Thread.sleep(1100); // a press shorter than a second is refused as too short
        // The up event is stamped 1100 ms after the down event, which matches the real sleep
        // above, so the press counts as long enough on both clocks.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 10, 900, 0));

        ServedApp.await(() -> !server().received("news/searchNewsList").isEmpty());
        // The request body contains the phrase, so the search that was sent used the heard words.
        assertTrue(server().received("news/searchNewsList").get(0).contains("climate finance"));
        assertEquals("climate finance", ((EditText) search.findViewById(R.id.et_search_box)).getText().toString());
    }
}
