/*
 * Drives a push from the push SDK to the screen it opens. A MainActivity is set up and then
 * stopped, the SDK is handed a payload, and the last service it started is run by hand as
 * PushService. A JSON item must post a notification whose title and text come from the item's
 * title and abs fields. Replaying its content intent through PushSkipActivity must lead, via
 * MainActivity, to a news detail carrying the item's docId. A payload that is plain text must post
 * no notification.
 */
package net.dravator.xinhuaen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;

import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.push.PushService;
import net.dravator.xinhuaen.mvp.ui.push.PushSkipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A push that arrives while the app is in the background becomes a notification; its tap opens the item. */
public class PushTest extends SettingsScreens {

    @Test
    public void aPushIsANotificationWhoseTapOpensTheItem() {
        Application app = RuntimeEnvironment.getApplication();
        // Posting notifications is a runtime permission from Android 13 on, so it is granted
        // before any push arrives.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // registers the push service, then Home: the screen stays, stopped
        ActivityController<MainActivity> away = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Awaiting a condition that is already true gives the work queued by the main screen's
        // start a chance to run before the push is sent.
        ServedApp.await(() -> true);
        String item = "{\"docId\":101,\"newsType\":1001,\"showType\":3001,\"name\":\"Leaders meet on climate finance\","
                + "\"title\":\"Breaking\",\"abs\":\"Leaders agree on a fund\"}";
        assertTrue(PushManager.getInstance().pushMessage(app, "task-1", "msg-1", item.getBytes(StandardCharsets.UTF_8)));
        Intent delivery = null;
        // Drains the queue of started services and keeps only the last one as this message's
        // delivery; any earlier entries are dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) delivery = i;
        // Robolectric only records service starts, so the delivery is created and started by hand,
        // with flags 0 and start id 1.
        Robolectric.buildService(PushService.class, delivery).create().startCommand(0, 1);

        // get(0) takes the first notification posted, which must be the one from this push.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Breaking", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Leaders agree on a fund", n.extras.getString(Notification.EXTRA_TEXT));
        // The stopped main screen is destroyed and the started-activity queue is cleared first, so
        // the next started activity read is the one the skip screen asks for.
        away.destroy();
        shadowOf(app).clearNextStartedActivities();
        // Builds the skip screen from the intent saved inside the notification's PendingIntent, as
        // a tap on the notification would deliver it.
        Robolectric.buildActivity(PushSkipActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        try {
            // The docId 101 from the payload must reach the detail screen's intent; 0 is only the
            // default used when the extra is absent.
            assertEquals(101, start(NewsDetailActivity.class).getIntent().getLongExtra("docId", 0));
        } finally {
            main.pause().stop().destroy(); // its bus subscriptions end with it
        }
    }

    @Test
    public void aPlainTextPushIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> away = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        ServedApp.await(() -> true);
        // The payload is plain text, not JSON, so no item fields can be read from it.
        assertTrue(PushManager.getInstance().pushMessage(app, "task-2", "msg-2", "Good morning".getBytes(StandardCharsets.UTF_8)));
        Intent delivery = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) delivery = i;
        Robolectric.buildService(PushService.class, delivery).create().startCommand(0, 1);
        // The payload is delivered exactly as in the item test, yet the notification manager must
        // hold no notification.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        away.destroy();
    }
}
