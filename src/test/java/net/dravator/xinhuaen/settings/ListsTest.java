/*
 * Tests the saved-items folders, reading history and the notification list against the served app.
 * The read helper searches the served news for a title and opens the first match through
 * NewsJumpHelper, the same way a tapped search result is opened. This is how the history test
 * fills the local history. The folder test takes one set of folders through creation, saving an
 * item into a folder, renaming, deleting and reordering by drag, and checks both the rows and the
 * server requests. A change made on BookmarkActivity reaches MySavedActivity only when the folder
 * screen's result is handed back.
 */
package net.dravator.xinhuaen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;

import api2.NewsService;

import java.time.Duration;

import net.dravator.dao.model.db.NewsDataBase;
import net.dravator.dao.model.entity.params.SearchNewsParam;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.BookmarkActivity;
import net.dravator.xinhuaen.mvp.ui.activity.HistoryActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MySavedActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NotificationActivity;
import net.dravator.xinhuaen.mvp.ui.activity.SettingActivity;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saved items in folders (a folder made, renamed and deleted), reading history, the notification list. */
public class ListsTest extends SettingsScreens {

    /** Opens the item as a tap on its search result does: the router, with the card the search found. */
    private static void read(String title) {
        // The app component's repository manager supplies the NewsService the app itself uses, so
        // the search goes to the served app. blockingFirst waits on the test thread for the single
        // answer.
        NewsService service = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class);
        // get(0) throws if nothing matches, so the title must match a served item.
        NewsJumpHelper.getInstance().openNewsDetail(RuntimeEnvironment.getApplication(),
                service.searchNews(new SearchNewsParam().keyword(title)).blockingFirst().getData().searchNewsList.data.get(0));
    }

    /** The options sheet of the list's second folder. */
    private static Dialog options(android.app.Activity folders) {
        // Row 0 is the Default folder, so row 1 is the first folder added after it.
        tap(row(folders, R.id.recyclerView, 1).findViewById(R.id.iv_options));
        return ShadowDialog.getLatestDialog();
    }

    private static String label(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int count(android.app.Activity a, int list) {
        // Throws NullPointerException if the list has no adapter yet.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void theNotificationListOpensThePushedItem() {
        NotificationActivity pushes = open(settings(), R.id.iv_notification, NotificationActivity.class);
        ServedApp.await(() -> count(pushes, R.id.recyclerView) == 3);
        assertTrue(shows(row(pushes, R.id.recyclerView, 1), "Autumn in the mountains"));
        NewsDetailActivity detail = open(row(pushes, R.id.recyclerView, 0), NewsDetailActivity.class);
        // The first notification carries docId 101 to the detail screen.
        assertEquals(101, detail.getIntent().getLongExtra("docId", 0));
    }

    @Test
    public void historyListsWhatWasReadNewestFirstAndOpensIt() {
        // the database outlives a test in this JVM: earlier tests' reads go first
        NewsDataBase.getInstance(RuntimeEnvironment.getApplication()).getNewsDataDao().deleteAllNews().blockingAwait();
        // History lists the newest read first, so the second title read heads the list and row 1
        // is the first title read, whose docId is 101.
        read("Leaders meet on climate finance");
        read("Museum opens new silk gallery");
        // Clears the two detail screens that the reads started, so they are not taken for the
        // history screen that open starts next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HistoryActivity history = open(settings(), R.id.rl_history, HistoryActivity.class);
        ServedApp.await(() -> count(history, R.id.recyclerView) == 2);
        assertTrue(shows(row(history, R.id.recyclerView, 0), "Museum opens new silk gallery"));
        NewsDetailActivity detail = open(row(history, R.id.recyclerView, 1), NewsDetailActivity.class);
        assertEquals(101, detail.getIntent().getLongExtra("docId", 0));
    }

    @Test
    public void anItemSavedIntoANewFolderIsListedUnderItsTab() {
        SettingActivity s = settings();
        MySavedActivity saved = open(s, R.id.rl_me_saved, MySavedActivity.class);
        BookmarkActivity folders = open(saved, R.id.tv_edit, BookmarkActivity.class);
        tap(folders.findViewById(R.id.tv_add));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("Trips");
        tap(name.findViewById(R.id.tv_save));
        // Two rows means Default plus the new Trips folder.
        ServedApp.await(() -> count(folders, R.id.recyclerView) == 2);
        // Delivers the folder screen's result with no data. The saved screen then rebuilds its
        // tabs, giving two once Trips exists.
        shadowOf(saved).receiveResult(folders.getIntent(), shadowOf(folders).getResultCode(), null);
        ServedApp.await(() -> ((ViewPager) saved.findViewById(R.id.view_pager)).getAdapter().getCount() == 2);

        // an item screen's collect button shows the dialog so (the article's arguments)
        new CollectNewsDialog(125, 3002, 1001).showDialog(saved.getSupportFragmentManager());
        // The condition is already true, so the call only lets queued main-looper work run, which
        // puts the sheet on screen before it is looked up.
        ServedApp.await(() -> true);
        View choose = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        ServedApp.await(() -> ((RecyclerView) choose).getAdapter().getItemCount() == 2);
        // Row 1 of the sheet is Trips, so the item is saved into the new folder. The save is
        // complete once userAction/collect has been received.
        tap(row(choose.getRootView(), R.id.recyclerView, 1));
        ServedApp.await(() -> !ServedApp.server.received("userAction/collect").isEmpty());

        MySavedActivity again = open(s, R.id.rl_me_saved, MySavedActivity.class);
        ViewPager tabs = again.findViewById(R.id.view_pager);
        // Tab 1 is Trips, the folder the item was saved into.
        tabs.setCurrentItem(1);
        ServedApp.await(() -> shows(tabs, "Museum opens new silk gallery"));

        BookmarkActivity edit = open(again, R.id.tv_edit, BookmarkActivity.class); // the folder's sheet: cancel, rename, delete
        ServedApp.await(() -> count(edit, R.id.recyclerView) == 2);
        Dialog sheet = options(edit);
        assertEquals("Cancel Delete Rename", label(sheet, R.id.tv_cancel) + " " + label(sheet, R.id.tv_delete) + " " + label(sheet, R.id.tv_rename));
        tap(sheet.findViewById(R.id.tv_cancel));
        // Cancel closes the sheet and changes nothing.
        assertFalse(sheet.isShowing());
        tap(options(edit).findViewById(R.id.tv_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog opens holding the folder's current name.
        assertEquals("Trips", ((EditText) rename.findViewById(R.id.et_content)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_content)).setText("Journeys");
        tap(rename.findViewById(R.id.tv_save));
        ServedApp.await(() -> shows(row(edit, R.id.recyclerView, 1), "Journeys"));
        // Two more folders are added so that, after one is deleted, two remain below Default for
        // the drag to reorder.
        for (String folder : new String[] {"Food", "Art"}) {
            tap(edit.findViewById(R.id.tv_add));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(folder);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        }
        ServedApp.await(() -> count(edit, R.id.recyclerView) == 4);
        // The options sheet belongs to row 1, which is Journeys. Deleting it leaves Default, Food
        // and Art, which is three rows.
        tap(options(edit).findViewById(R.id.tv_delete));
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(shows(sure.getWindow().getDecorView(), "Remove it from your saved items?"));
        tap(sure.findViewById(R.id.tv_confirm));
        ServedApp.await(() -> count(edit, R.id.recyclerView) == 3);

        // Food is at position 1, directly below Default. Dragging it below Art sends
        // user/bookmark/sort.
        drag(edit.findViewById(R.id.recyclerView), 1); // Food, held, goes below Art
        ServedApp.await(() -> !ServedApp.server.received("user/bookmark/sort").isEmpty());
        assertEquals("Art Food", names(edit));
        // A freshly opened folder screen loads its order from the server, so matching it shows
        // that the new order was stored there.
        assertEquals("Art Food", names(open(again, R.id.tv_edit, BookmarkActivity.class))); // as the server keeps them
    }

    @Test
    public void aSaveThatFailsAfterTheSheetIsClosedStillSaysSo() {
        MySavedActivity saved = open(settings(), R.id.rl_me_saved, MySavedActivity.class);
        new CollectNewsDialog(125, 3002, 1001).showDialog(saved.getSupportFragmentManager());
        ServedApp.await(() -> true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Only the next collect request fails, which is the one made by the row tap below.
        ServedApp.server.fail("userAction/collect", 1);
        row(sheet.getWindow().getDecorView(), R.id.recyclerView, 0).performClick();
        sheet.findViewById(R.id.tv_cancel).performClick();
        // Runs the dismissal now, so the sheet's fragment is already gone when the failed answer
        // arrives.
        saved.getSupportFragmentManager().executePendingTransactions(); // closed before the answer comes
        // The failure toast must appear even though the sheet that made the request has been
        // closed.
        ServedApp.await(() -> ShadowToast.showedCustomToast(saved.getString(net.dravator.dao.R.string.comment_fail), net.dravator.core.R.id.tv_toast));
    }

    /** The folder names below Default, as the rows show them. */
    private static String names(android.app.Activity folders) {
        // Waits for three rows, Default and two folders, then joins the names in rows 1 and 2 with
        // a space.
        ServedApp.await(() -> count(folders, R.id.recyclerView) == 3);
        return ((TextView) row(folders, R.id.recyclerView, 1).findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) row(folders, R.id.recyclerView, 2).findViewById(R.id.tv_name)).getText();
    }

    /** A finger held on the row past the long-press time, moved down by one and a half rows, lifted. */
    private static void drag(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch point is the row's centre. getX and getY are relative to the list, which is
        // the view that receives the events.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time passes the platform's long-press timeout, so the held row
        // starts its drag before the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) { // the first move hands the touch to the drag
            // Every event keeps down time t, so all of them belong to the one gesture. The moves
            // and the lift all land one and a half row heights below the starting centre.
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y + row.getHeight() * 1.5f, 0));
        }
    }
}
