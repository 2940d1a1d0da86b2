package com.dravator.xinhuasdk.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.Arrays;

import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.PersonInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * A runtime permission as a screen asks for it (RxPermissions): a signed-in user changes their picture from the
 * album; the camera and picture permissions are asked first, and the user grants or denies them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class PermissionRequestTest {
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the profile, taps the picture and picks the album; then answers the permission dialog. */
    private PersonInfoActivity pickFromAlbum(int answer) {
        UserInfoResult user = new UserInfoResult();
        user.id = 42;
        AppPrefs.saveUserInfo(app, user);
        PersonInfoActivity screen = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        tap(screen.findViewById(R.id.rl_userHeadUpdata));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photoFormAlbum));

        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(NAMES);
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, answer);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        ServedApp.await(() -> true);
        return screen;
    }

    /** Taps once the app's guard against double taps (500 ms of wall time since any last tap) has passed. */
    private static void tap(View view) {
        long later = System.currentTimeMillis() + 600;
        ServedApp.await(() -> System.currentTimeMillis() > later);
        view.performClick();
    }

    @Test
    public void grantedTheAlbumOpens() {
        PersonInfoActivity screen = pickFromAlbum(PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void deniedTheScreenCloses() {
        PersonInfoActivity screen = pickFromAlbum(PackageManager.PERMISSION_DENIED);
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }
}
