/*
 * Opens ShareDialog in a Robolectric activity on which one share app is installed, taps a target
 * in its grid and checks where the share went. A Facebook tap is checked through the last request
 * recorded by UMShareAPI and through the dialog closing. An X tap with a bitmap is checked through
 * the chooser intent the activity starts. withApp builds the activity and installs the package,
 * and grid lays out the RecyclerView so its children can be read.
 */
package net.dravator.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.UMShareAPI;

import net.dravator.core.R;
import net.dravator.core.utils.ShareAppUtils;
import net.dravator.dao.model.entity.share.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void tappingFacebookSharesTheNewsThroughTheSharePlatform() throws InterruptedException {
        // With the Facebook package installed, the grid's first child is expected to carry the
        // label "Facebook".
        Activity activity = withApp(ShareAppUtils.FACEBOOK_PACKAGE);

        ShareDialog dialog = new ShareDialog(activity);
        // The title and the link given here are what the recorded request must carry in the
        // asserts below.
        dialog.initShareWithPoster(null, new ShareData("Floods in the south", "memo",
                "https://news.example/1.html", "https://img.example/1.jpg", false, "Rivers rose", "https://img.example/1.jpg"));
        dialog.show();
        RecyclerView grid = grid(dialog);
        TextView first = grid.getChildAt(0).findViewById(R.id.tv_shareGridItem);
        assertEquals("Facebook", first.getText().toString());

        Thread.sleep(600); // taps closer than 500 ms apart are dropped (an earlier test's last tap counts)
        grid.getChildAt(0).findViewById(R.id.ll_container).performClick();
        // Runs what the click posted to the main looper before the requests are read.
        ShadowLooper.idleMainLooper();

        List<String> requests = UMShareAPI.get(activity).getRequests();
        // The newest request is the one this tap made, so the list is read from its end.
        String share = requests.get(requests.size() - 1);
        assertTrue(share, share.startsWith("share FACEBOOK web:https://news.example/1.html"));
        assertTrue(share, share.contains("title=Floods in the south"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingXSharesThePictureThroughTheXApp() throws InterruptedException {
        Activity activity = withApp(ShareAppUtils.TWITTER_PACKAGE);

        ShareDialog dialog = new ShareDialog(activity);
        dialog.setSourceType(1108); // a picture share, as the AR screen's
        dialog.initShareWithPoster(null, new ShareData("A bronze in AR", "memo",
                "https://news.example/2.html", "https://img.example/2.jpg", false, "The scene", "https://img.example/2.jpg"));
        // A 90×160 ARGB bitmap gives the picture share an image to send; the chooser's stream
        // extra is checked below.
        dialog.setShareBitmap(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        dialog.show();
        RecyclerView grid = grid(dialog);
        // X is expected at index 1 of the grid here, so the tap below targets child 1.
        assertEquals("X", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_shareGridItem)).getText().toString());

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        grid.getChildAt(1).findViewById(R.id.ll_container).performClick();
        ShadowLooper.idleMainLooper();

        // This share goes out as a chooser wrapping an intent aimed at the X package with an image
        // stream, not as a UMShareAPI request.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction()); // from Android 13 on, no storage permission is asked first
        Intent toX = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ShareAppUtils.TWITTER_PACKAGE, toX.getPackage());
        assertNotNull(toX.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** An activity on a device that has the given app installed. */
    private static Activity withApp(String packageName) {
        // setup() takes the activity through create, start and resume so it can host a dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // Registers the package with Robolectric's package manager so that lookups for it find it
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(app);
        return activity;
    }

    /** The shown sheet's grid of share targets, laid out. */
    private static RecyclerView grid(ShareDialog dialog) {
        RecyclerView grid = dialog.findViewById(R.id.share_recyclerView);
        // Measuring and laying the grid out over 1080×800 px makes the RecyclerView create and
        // place its children; before this, getChildAt finds none.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 800);
        return grid;
    }
}
