/*
 * Extends VideoScreens and uses its open, news, start and server helpers to drive screens against
 * the test server. The article and live-columns tests call the page's xyJSBridge interface
 * directly and check what the page loads. The four confirm tests host one SDK fragment each
 * through host; confirmed then loads a page, calls the bridge's confirm and taps a button. The
 * answer is read back as evaluated JavaScript or as a loaded javascript: URL, depending on the
 * fragment. The upload test feeds a file chooser and checks that the camera's output URI reaches
 * the page.
 */
package net.dravator.xinhuaen.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.base.fragment.JsWebFragment;
import com.dravator.xinhuasdk.base.fragment.ParentFragment;
import com.dravator.xinhuasdk.base.fragment.ScanListener;
import com.dravator.xinhuasdk.base.fragment.WebFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.PermissionUtils;
import com.dravator.xinhuasdk.widget.webview.HAdvancedWebView;
import com.dravator.xinhuasdk.widget.webview.X5AdvancedWebView;
import com.dravator.xinhuasdk.widget.webview.AppJsBridge;
import com.dravator.xinhuasdk.widget.webview.entity.AppInfo;

import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.LinkWebFragment;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * A link on an article's page opens in the app's web page; each of the SDK's
 * JS-bridge web fragments, hosted directly, loads a page and answers the page's confirm box; a photo
 * taken for the page's file upload reaches the page, in either web view.
 */
public class BridgeTest extends VideoScreens {

    @Test
    public void aLinkOnTheArticlesPageOpensInTheAppsWebPage() {
        NewsDetailActivity article = open(news(101), NewsDetailActivity.class);
        // The article's web view is read through its webView field, and its registered xyJSBridge
        // interface is called the way the page's script would call it.
        WebView page = ReflectionHelpers.getField(article, "webView");
        ((JsBridge) shadowOf(page).getJavascriptInterface("xyJSBridge"))
                .openLink("Markets", server().url() + "h5/markets.html", "", true, false);
        ServedApp.await(() -> true);
        WapActivity web = start(WapActivity.class);
        assertEquals(server().url() + "h5/markets.html",
                shadowOf((WebView) web.findViewById(net.dravator.xinhuaen.R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theLiveColumnsPageSurvivesAnEmptyAppCheck() {
        // An empty string makes an empty app check; the answer goes back to the page as a
        // javascript: URL with an empty arrPlat list.
        LinkWebFragment live = host(new LinkWebFragment());
        WebView page = live.getView().findViewById(net.dravator.xinhuaen.R.id.webView);
        ((JsBridge) shadowOf(page).getJavascriptInterface("xyJSBridge")).checkApps("");
        ServedApp.await(() -> true);
        assertEquals("javascript:xyJSBridgeIn.checkResult({\"arrPlat\":[]});", shadowOf(page).getLastLoadedUrl());
    }

    /** Hosts the fragment, loads a page in it, and has the page ask to confirm; returns the page's web view. */
    private static ShadowWebView confirmed(WebView page, int button) {
        // The load is checked first so that the confirm runs on a page the fragment has really
        // loaded.
        page.loadUrl(server().url() + "h5/news/101.html");
        assertEquals(server().url() + "h5/news/101.html", shadowOf(page).getLastLoadedUrl());
        ((AppJsBridge) shadowOf(page).getJavascriptInterface(AppJsBridge.JS_INTERFACE_NAME))
                .confirm("{\"title\":\"Leave the page?\",\"confirmText\":\"Yes\",\"cancelText\":\"No\","
                        + "\"confirmType\":\"leave\",\"cancelType\":\"stay\"}");
        // The confirm JSON names leave for the confirm button and stay for the cancel button, so
        // tv_confirm should send back leave and tv_cancel stay.
        ServedApp.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(page);
    }

    /**
     * Adds the fragment to the content view of a bare AppCompatActivity with commitNow, so its
     * view exists by the time host returns it.
     */
    private static <F extends Fragment> F host(F fragment) {
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theJsWebFragmentAnswersTheConfirmBox() {
        JsPage f = host(new JsPage());
        // JsWebFragment answers through evaluateJavascript, so the script is read as the last one
        // evaluated; trim drops the whitespace around it.
        assertEquals("webJSBridge.confirm({\"type\":\"leave\"})",
                confirmed((WebView) f.webView.getView(), R.id.tv_confirm).getLastEvaluatedJavascript().trim());
    }

    @Test
    public void theWebFragmentAnswersTheConfirmBox() {
        Page f = host(new Page());
        // WebFragment answers through evaluateJavascript in the same way, here with the cancel
        // button and so with stay.
        assertEquals("webJSBridge.confirm({\"type\":\"stay\"})",
                confirmed((WebView) f.webView.getView(), R.id.tv_cancel).getLastEvaluatedJavascript().trim());
    }

    @Test
    public void theScanFragmentAnswersTheConfirmBox() {
        ScanPage f = host(new ScanPage());
        // The scan and parent fragments answer by loading a javascript: URL instead, hence
        // getLastLoadedUrl and the space after the scheme.
        assertEquals("javascript: webJSBridge.confirm({\"type\":\"leave\"})",
                confirmed(f.getWebView(), R.id.tv_confirm).getLastLoadedUrl());
    }

    @Test
    public void theParentFragmentAnswersTheConfirmBox() {
        HomePage f = host(new HomePage());
        assertEquals("javascript: webJSBridge.confirm({\"type\":\"stay\"})",
                confirmed(ReflectionHelpers.getField(f, "webView"), R.id.tv_cancel).getLastLoadedUrl());
    }

    @Test
    public void aPhotoTakenForThePagesUploadReachesThePage() {
        HomePage f = host(new HomePage());
        // The system web view's upload checks the web permission set and reports back with
        // HAdvancedWebView's request code.
        photoReachesThePage(f, ReflectionHelpers.getField(f, "webView"), PermissionUtils.getWebPermissions(f.requireContext()),
                HAdvancedWebView.REQUEST_CODE_FILE_PICKER);
        JsPage x5 = host(new JsPage()); // the X5 web view's upload
        photoReachesThePage(x5, (WebView) x5.webView.getView(), PermissionUtils.getImagePermissions(x5.requireContext()),
                X5AdvancedWebView.REQUEST_CODE_FILE_PICKER);
    }

    /**
     * Grants the given permissions first so the chooser can go on to the camera. The result then
     * comes with RESULT_OK and a null intent, so the URI the page gets must be the one the camera
     * was told to write to.
     */
    private static void photoReachesThePage(Fragment f, WebView page, String[] permissions, int requestCode) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A one-element array, so the lambda can store the URIs it is handed.
        Uri[][] received = new Uri[1][];
        // The params ask for images with capture on and return null for the title, the filename
        // hint and the intent.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> received[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return true; } // <input type="file" capture>
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        ServedApp.await(() -> shadowOf(f.requireActivity()).peekNextStartedActivityForResult() != null);
        // The started intent wraps the camera intent as EXTRA_INTENT, and that camera intent
        // carries the output URI.
        Intent camera = shadowOf(f.requireActivity()).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        f.onActivityResult(requestCode, Activity.RESULT_OK, null); // the photo is where the camera was told
        // The page should get exactly one URI, the camera's EXTRA_OUTPUT.
        assertArrayEquals(new Uri[]{camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, received[0]);
    }

    /**
     * Each nested page subclasses one SDK fragment with bodies that return null or do nothing,
     * which is enough for host to add it to a bare activity.
     */
    public static class JsPage extends JsWebFragment {
        public void requestLogin() {}
        public AppInfo provideAppInfo() { return null; }
        public void setupComponent(AppComponent c) {}
        public void onEvent(Object o) {}
        public void exploreUrl(String url) {}
    }

    /**
     * A WebFragment with useFragment returning false and the app bar hook left empty.
     */
    public static class Page extends WebFragment {
        public boolean useFragment() { return false; }
        public AppInfo provideAppInfo() { return null; }
        public void setupComponent(AppComponent c) {}
        public void onEvent(Object o) {}
        public void hideAppBar() {}
    }

    /**
     * A ScanListener with no app info and empty hooks.
     */
    public static class ScanPage extends ScanListener {
        public AppInfo provideAppInfo() { return null; }
        public void setupComponent(AppComponent c) {}
        public void onEvent(Object o) {}
    }

    /**
     * A ParentFragment with useFragment returning false and empty hooks.
     */
    public static class HomePage extends ParentFragment {
        public boolean useFragment() { return false; }
        public AppInfo provideAppInfo() { return null; }
        public void setupComponent(AppComponent c) {}
        public void onEvent(Object o) {}
    }
}
