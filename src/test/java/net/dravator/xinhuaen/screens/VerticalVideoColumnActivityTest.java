/*
 * Opens the vertical video column screen with column id 9, type 4003 and a name in its intent,
 * then waits for the served app to fill the list. It checks the six listed videos and that the
 * news request carried columnId 9. It then gives the list a size so that rows are bound, taps the
 * second video and expects the vertical player screen to be the next activity started.
 */
package net.dravator.xinhuaen.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoColumnActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoSpecialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A column's short videos in a row; a tap opens them in the vertical player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class VerticalVideoColumnActivityTest {
    @Test
    public void theColumnsVideosAreListedAndATapOpensThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerticalVideoColumnActivity.class)
                .putExtra("columnId", 9L).putExtra("columnType", 4003).putExtra("columnName", "Video");
        VerticalVideoColumnActivity screen = Robolectric.buildActivity(VerticalVideoColumnActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_vertical_video);
        // The list is filled when the network answer arrives, so the count is read only after the
        // adapter holds items.
        ServedApp.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(ServedApp.server.received("news/queryColumnNews").get(0).contains("\"columnId\":9"));

        // A RecyclerView that has never been measured and laid out binds no view holders, and
        // findViewHolderForAdapterPosition(1) would then return null. A 1080 by 800 pixel layout
        // gives it rows to bind.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 800);
        Thread.sleep(600); // the tap throttle (an earlier test's last tap counts)
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(VerticalVideoSpecialActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
