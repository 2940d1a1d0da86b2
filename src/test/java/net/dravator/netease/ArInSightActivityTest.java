/*
 * Opens the AR card of item 115 in ArInSightActivity, with the app served from seed data in which
 * that item's arType is 0, and checks what the NEArView does with the downloaded event. The tests
 * cover the scene path, a model added on a 3D event, a link opened in WapActivity, and the scene's
 * picture shared through ShareDialog. The seed change is written before the class's tests and
 * dropped after them. openCard grants permissions, starts the AR service, opens the card and waits
 * for a scene path, and each test starts from it; open, news and server come from VideoScreens.
 */
package net.dravator.netease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.insightar.NEArView;
import com.netease.insightar.entity.message.Common3dEventMessage;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.umeng.socialize.UMShareAPI;

import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** An AR card (contentType 1108, arType 0) opens the InsightAR screen on the item's AR event. */
public class ArInSightActivityTest extends VideoScreens {

    @BeforeClass
    public static void anInsightArItem() {
        // The changed copy is read when the app's server next starts, so it has to be in place
        // before any test opens the app.
        ServedApp.seed(seed -> seed.getAsJsonArray("news").get(14).getAsJsonObject().addProperty("arType", 0)); // item 115
    }

    @AfterClass
    public static void plainSeed() {
        // null clears the system property, so later test classes get the unchanged seed.
        ServedApp.seed(null);
    }

    /** The card is tapped; the server stand-in's event 7 is downloaded, unpacked and its scene shown. */
    private NEArView openCard() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera, storage and audio are granted on the application before the screen opens, as on
        // a device where the user had already allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        new NetEaseARServiceImp().startAr(); // what MainActivity does at every start
        NEArView view = open(news(115), ArInSightActivity.class).findViewById(R.id.neArView);
        // ServedApp.await advances the main looper until the scene path is set, for at most 10 s
        // of real time.
        ServedApp.await(() -> view.getScenePath() != null);
        return view;
    }

    @Test
    public void theArIdOfTheLoadedItemIsShown() {
        String scene = openCard().getScenePath();
        assertTrue(scene.endsWith("insightar/events/7"));
        assertTrue(new File(scene, "scene.json").isFile()); // the seed's event 7
        // Exactly one request for /ar/event/7 shows the event was fetched once.
        assertEquals(1, server().received("/ar/event/7").size());
    }

    @Test
    public void theSceneAddsTheModelsItAsksFor() {
        NEArView view = openCard();
        Common3dEventMessage lid = new Common3dEventMessage(301, 0);
        lid.setCommonMessage("lid");
        // The message reaches the view as if the scene had sent it; the model is added
        // asynchronously, hence the wait.
        view.dispatch3dEventMessage(lid);
        ServedApp.await(() -> !view.getAddedModels().isEmpty());
        assertTrue(new File(view.getAddedModels().get(0), "lid.obj").isFile()); // event 7's model "lid"
    }

    @Test
    public void theSceneOpensLinks() {
        openCard().dispatch3dEventMessage(new OpenUrl3dEventMessage("https://museum.example/bronze"));
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity looks without consuming, so getNextStartedActivity below still
        // returns the intent.
        ServedApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), page.getComponent().getClassName());
        // The link travels to WapActivity as the "linkurl" extra.
        assertEquals("https://museum.example/bronze", page.getStringExtra("linkurl"));
    }

    @Test
    public void theScenesPictureIsShared() throws Exception {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = ShareAppUtils.FACEBOOK_PACKAGE;
        // Installing Facebook on the application's package manager is what the tap on the grid's
        // first target relies on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        NEArView view = openCard();
        view.dispatch3dEventMessage(new Share3dEventMessage(null));
        ServedApp.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The scene's g_FinishSharing() script is expected to have run by the time the dialog
        // shows.
        assertTrue(view.getExecutedScripts().contains("g_FinishSharing()"));
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(net.dravator.core.R.id.share_recyclerView);
        // Waits until the grid has laid out at least one target before tapping.
        ServedApp.await(() -> targets.getChildCount() > 0);

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        targets.getChildAt(0).findViewById(net.dravator.core.R.id.ll_container).performClick(); // Facebook
        // idle runs everything already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> requests = UMShareAPI.get(view.getContext()).getRequests();
        // anyMatch allows other requests in the list; on failure the message prints every recorded
        // request.
        assertTrue(String.valueOf(requests), requests.stream().anyMatch(r -> r.startsWith("share FACEBOOK image:bitmap")));
    }
}
