/*
 * Checks that ColumnManagerActivity hands the edited column lists back over RxBus. The test
 * registers itself as a subscriber and starts the activity with three user columns, the first of
 * them fixed, and one column to add. It then deletes World and presses back. The single
 * RefreshColumn event must list Recommend and China as the user's columns, and World followed by
 * Science as the columns to add.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.event.RefreshColumn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The column manager hands the edited lists back to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ColumnManagerActivityTest {
    /**
     * Filled by onRefreshColumn. Because of ThreadMode.MAIN, events arrive only when the main
     * looper runs.
     */
    private final List<RefreshColumn> events = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshColumn(RefreshColumn event) {
        events.add(event);
    }

    @After
    public void unregister() {
        // Unregisters after each test, so the bus holds no reference to this test instance.
        RxBus.getDefault().unregister(this);
    }

    private static ColumnData column(long id, String title, boolean fixed) {
        ColumnData c = new ColumnData();
        c.id = id;
        c.title = title;
        c.type = 4002;
        c.isMyTopic = true;
        // isForbidMove is what the fixed flag sets. Recommend is built with it set to true.
        c.isForbidMove = fixed;
        return c;
    }

    /**
     * Appends each title in order and returns the list it was given, so the test can compare the
     * two lists as plain strings.
     */
    private static List<ColumnData> titles(List<ColumnData> columns, List<String> into) {
        for (ColumnData c : columns) {
            into.add(c.title);
        }
        return columns;
    }

    @Test
    public void aDeletedColumnMovesToTheAddListAndTheEditedListsGoBackOnLeaving() throws Exception {
        RxBus.getDefault().register(this);
        ArrayList<ColumnData> mine = new ArrayList<>();
        mine.add(column(0, "Recommend", true));
        mine.add(column(4, "World", false));
        mine.add(column(5, "China", false));
        ArrayList<ColumnData> more = new ArrayList<>();
        ColumnData science = column(11, "Science", false);
        // Science is marked as not the user's, so it starts in the list of columns to add.
        science.isMyTopic = false;
        more.add(science);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnManagerActivity.class);
        intent.putParcelableArrayListExtra(ColumnManagerActivity.userColumnKey, mine);
        intent.putParcelableArrayListExtra(ColumnManagerActivity.defaultColumnKey, more);
        ColumnManagerActivity activity = Robolectric.buildActivity(ColumnManagerActivity.class, intent).setup().get();

        // The list is measured and laid out by hand so that a holder exists for World at position
        // 1.
        RecyclerView my = (RecyclerView) activity.findViewById(R.id.rcy_my);
        my.measure(0, 0);
        my.layout(0, 0, 1080, 1920);
        View world = my.findViewHolderForAdapterPosition(1).itemView;
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        world.findViewById(R.id.tv_delete).performClick();
        activity.onBackPressed();
        // Running the main looper's queued work delivers the MAIN-thread event before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
        RefreshColumn event = events.get(0);
        List<String> kept = new ArrayList<>();
        List<String> toAdd = new ArrayList<>();
        titles(event.mColumnManagerParam.navResult.userColumns, kept);
        titles(event.mColumnManagerParam.navResult.defaultColumns, toAdd);
        assertEquals(java.util.Arrays.asList("Recommend", "China"), kept);
        // World comes before Science, so the deleted column goes to the front of the add list.
        assertEquals(java.util.Arrays.asList("World", "Science"), toAdd);
        assertTrue(activity.isFinishing());
    }
}
