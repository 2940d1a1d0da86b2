/*
 * Tests the reading history, the notification list and foreground push handling through real taps
 * and touch events on Robolectric screens. Each history test empties the news database first,
 * opens each item the way a push or link would, and then reaches History from Settings. The
 * history list therefore reflects exactly the ids given. Touches are plain MotionEvents sent to
 * the window's decor view, so swipe panels and click handlers see the same event stream a finger
 * would make. The push test feeds the push SDK a payload and starts PushService with the last
 * service intent the SDK started.
 */
package net.dravator.xinhuaen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.igexin.sdk.PushManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.dravator.dao.model.db.NewsDataBase;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.HistoryActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NotificationActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.push.PushService;
import net.dravator.xinhuaen.mvp.ui.view.dialog.WarmDialog;
import net.dravator.xinhuaen.settings.SettingsScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The reading history a page at a time, a row swiped out, then cleared; the notification list; a push that arrives while the app is in front. */
public class HistoryPushTest extends SettingsScreens {
    /**
     * One application instance, shared by the database, the push SDK and the shadow that records
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void historyLoadsItsNextPageAndIsCleared() {
        // Ids 901 to 925 fill the 25 slots, one more page than the 20 rows the list shows first.
        long[] ids = new long[25];
        for (int i = 1; i <= 25; i++) ids[i - 1] = 900 + i;
        HistoryActivity history = history(ids);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getAdapter().getItemCount() == 20); // the first page
        ((SmartRefreshLayout) history.findViewById(R.id.refreshLayout)).autoLoadMore();
        ServedApp.await(() -> list.getAdapter().getItemCount() == 25);
        // Items were opened 901 first and 925 last, so row 24 showing Story 901 means the rows run
        // newest first, 925 at row 0.
        assertTrue(shows(row(history, R.id.recyclerView, 24), "Story 901"));

        tap(history.findViewById(R.id.tv_clear));
        // The clear button asks for confirmation in a dialog; only its confirm button empties the
        // list.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        ServedApp.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(history.findViewById(R.id.tvErrorMsg).isShown()); // the no-data view
        // Storage must be empty too, not just the adapter.
        assertTrue(NewsDataBase.getInstance(app).getNewsDataDao().queryNewsPage(100, 0, 0).blockingGet().isEmpty());
    }

    @Test
    public void historyAndNotificationRowsAreOnScreenAndAHistoryRowSwipesOutAndIsDeleted() {
        // Newest first, row 0 is 102 and row 1 is 101.
        HistoryActivity history = history(101, 102);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getAdapter().getItemCount() == 2);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.isShown());
        // Down at 90% of the row's width, then moves to 50% and 10%, then up at 10%: a leftward
        // drag across most of the row.
        finger(history, row, 0.9f, 0.5f, 0.1f, 0.1f); // a swipe to the left opens the delete panel
        // A positive scrollX means the row's content has slid left to uncover the delete panel.
        ServedApp.await(() -> row.getScrollX() > 0);
        // With two equal fractions this is a down and an up at the same point: a tap on the delete
        // panel.
        finger(history, row.findViewById(R.id.rl_delete), 0.5f, 0.5f);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        ServedApp.await(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second later, a tap on the other row's title
        // The row for 102 was removed, so the only row left, now at position 0, is 101, which the
        // detail screen must get as its docId.
        finger(history, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_home_title), 0.5f, 0.5f);
        assertEquals(101, start(NewsDetailActivity.class).getIntent().getLongExtra("docId", 0));

        NotificationActivity pushes = open(settings(), R.id.iv_notification, NotificationActivity.class);
        // The notification list shows the three rows the server returns.
        ServedApp.await(() -> ((RecyclerView) pushes.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        assertTrue(row(pushes, R.id.recyclerView, 0).isShown());
    }

    /** Opens the items as a push or a link opens them (id, type and title), then History from Settings. */
    private HistoryActivity history(long... ids) {
        // Without this, rows left by an earlier test would change the counts checked here.
        NewsDataBase.getInstance(app).getNewsDataDao().deleteAllNews().blockingAwait(); // the database outlives a test in this JVM
        for (long id : ids) {
            NewsData item = new NewsData();
            item.setId(id);
            item.setContentType(1001);
            item.setShowType(3001);
            item.setTitle("Story " + id);
            // Each call opens the item's detail screen the way a push or link would, and the item
            // then appears in the reading history.
            NewsJumpHelper.getInstance().openNewsDetail(app, item);
        }
        // The detail screens started above are dropped, so later lookups of started activities see
        // only what the test taps bring up.
        shadowOf(app).clearNextStartedActivities();
        return open(settings(), R.id.rl_history, HistoryActivity.class);
    }

    /** A finger through the window: down at the first of the fractions of the view's width, moved on to each next, up at the last. */
    private static void finger(Activity screen, View v, float... xs) {
        try {
            // Each gesture starts more than 500 ms after the last, so the screen's tap filter does
            // not drop it.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        int[] at = new int[2];
        // The view's position in the window turns the width fractions into coordinates the decor
        // view understands.
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // Action 0 is ACTION_DOWN for the first point, 1 is ACTION_UP for the last, and 2 is
            // ACTION_MOVE between; the events are stamped 1 ms apart at the view's vertical
            // middle. With a single fraction only a down is sent.
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? 0 : i == xs.length - 1 ? 1 : 2,
                    at[0] + xs[i] * v.getWidth(), at[1] + v.getHeight() / 2f, 0));
        }
        // The condition is always true, so the wait ends at once.
        ServedApp.await(() -> true);
    }

    @Test
    public void aPushWhileTheAppIsInFrontIsADialogWhoseYesOpensTheItem() {
        // The permission is granted before MainActivity is built.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            ServedApp.await(() -> true);
            // The dialog must show the abs field, not title or name, and the item to open is docId
            // 101.
            String item = "{\"docId\":101,\"newsType\":1001,\"showType\":3001,\"name\":\"Leaders meet on climate finance\","
                    + "\"title\":\"Breaking\",\"abs\":\"Leaders agree on a fund\"}";
            assertTrue(PushManager.getInstance().pushMessage(app, "task-2", "msg-2", item.getBytes(StandardCharsets.UTF_8)));
            Intent delivery = null;
            // The loop drains the started services and keeps the last one, which is the delivery
            // the SDK made for this message.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) delivery = i;
            Robolectric.buildService(PushService.class, delivery).create().startCommand(0, 1);
            ServedApp.await(() -> ShadowDialog.getLatestDialog() instanceof WarmDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Leaders agree on a fund", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
            // With the app in front, the push shows as a dialog and posts no system notification.
            assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

            // Cleared so that start(...) afterwards finds the detail screen the dialog's yes
            // button opens.
            shadowOf(app).clearNextStartedActivities();
            tap(dialog.findViewById(R.id.sureTV));
            assertEquals(101, start(NewsDetailActivity.class).getIntent().getLongExtra("docId", 0));
        } finally {
            // The main activity is torn down even if an assertion fails, so it does not carry over
            // into later tests.
            main.pause().stop().destroy();
        }
    }
}
