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

import com.netease.insightar.NEArInsight;
import com.netease.insightar.NEArView;
import com.netease.insightar.entity.message.OpenUrl3dEventMessage;
import com.netease.insightar.entity.message.Share3dEventMessage;
import com.umeng.socialize.UMShareAPI;

import net.dravator.core.utils.ShareAppUtils;
import net.dravator.core.widgets.ShareDialog;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Job 62: an AR card (contentType 1108, arType 0) opens the InsightAR screen on the item's AR event. */
public class ArInSightActivityTest extends VideoScreens {

    @BeforeClass
    public static void anInsightArItem() {
        ServedApp.seed(seed -> seed.getAsJsonArray("news").get(14).getAsJsonObject().addProperty("arType", 0)); // item 115
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    private final MockWebServer arServer = new MockWebServer();

    @After
    public void stopArServer() throws IOException {
        arServer.shutdown();
    }

    /** The AR server knows event 7, packed as a zip; the card is tapped and the event's scene shown. */
    private NEArView openCard() throws IOException {
        Buffer zip = new Buffer();
        try (ZipOutputStream out = new ZipOutputStream(zip.outputStream())) {
            out.putNextEntry(new ZipEntry("scene.json"));
            out.write("{}".getBytes());
        }
        arServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "/ar/event/7".equals(request.getPath())
                        ? new MockResponse().setBody("{\"eventId\":\"7\",\"resourceUrl\":\"" + arServer.url("/7.zip") + "\"}")
                        : new MockResponse().setBody(zip.clone());
            }
        });
        NEArInsight.setServerUrl(arServer.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        new NetEaseARServiceImp().startAr(); // what MainActivity does at every start
        NEArView view = open(news(115), ArInSightActivity.class).findViewById(R.id.neArView);
        ServedApp.await(() -> view.getScenePath() != null);
        return view;
    }

    @Test
    public void theArIdOfTheLoadedItemIsShown() throws Exception {
        assertTrue(openCard().getScenePath().endsWith("insightar/events/7"));
        assertEquals("/ar/event/7", arServer.takeRequest().getPath());
    }

    @Test
    public void theSceneOpensLinks() throws IOException {
        openCard().dispatch3dEventMessage(new OpenUrl3dEventMessage("https://museum.example/bronze"));
        Application app = RuntimeEnvironment.getApplication();
        ServedApp.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WapActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://museum.example/bronze", page.getStringExtra("linkurl"));
    }

    @Test
    public void theScenesPictureIsShared() throws Exception {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = ShareAppUtils.FACEBOOK_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        NEArView view = openCard();
        view.dispatch3dEventMessage(new Share3dEventMessage(null));
        ServedApp.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(view.getExecutedScripts().contains("g_FinishSharing()"));
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(net.dravator.core.R.id.share_recyclerView);
        ServedApp.await(() -> targets.getChildCount() > 0);

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        targets.getChildAt(0).findViewById(net.dravator.core.R.id.ll_container).performClick(); // Facebook
        shadowOf(Looper.getMainLooper()).idle();
        List<String> requests = UMShareAPI.get(view.getContext()).getRequests();
        assertTrue(String.valueOf(requests), requests.stream().anyMatch(r -> r.startsWith("share FACEBOOK image:bitmap")));
    }
}
