/*
 * Checks the in-app web screen opened from story 118's card: the loaded address and title, back,
 * sharing from the share dialog and from the page's script, a link opened by the script, and login
 * through the script bridge. linkCard fetches the column through the app's own Retrofit service,
 * so the card's data is what the app itself would get. The bridge is reached as the interface
 * registered under xyJSBridge on Robolectric's shadow WebView. Answers to the page are read as the
 * last javascript: address the WebView loaded.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.NewsService;

import com.umeng.socialize.UMShareAPI;

import java.util.List;

import net.dravator.core.utils.ShareAppUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.ColumnNewsParam;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.HttpRequestManager;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A web link opened from its card loads in the in-app page under its title; it can be shared, its links open, back closes it; a page of the app's server can ask for the user. */
public class WebPageTest extends VideoScreens {

    private static WapActivity linkCard() {
        // Asks for page 1 of column 6 at 20 per page, blocking for the first result, and picks the
        // card with id 118; if the card is missing, get() throws.
        NewsData link = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getColumnNews(new ColumnNewsParam().columnId(6).currentPage(1).pageCount(20)).blockingFirst()
                .getData().normalList.data.stream().filter(n -> n.getIdSafe() == 118).findFirst().get(); // its card in the Business column
        return open(link, WapActivity.class);
    }

    @Test
    public void theLinkLoadsAndBackClosesThePage() {
        WapActivity screen = linkCard();
        WebView page = screen.findViewById(R.id.webView);
        // The page loads from the test server's h5 path.
        assertEquals(server().url() + "h5/markets.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Market data (web)", ((TextView) screen.findViewById(R.id.tv_wapTitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_webBottomBar).getVisibility());

        screen.findViewById(R.id.wap_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePageIsSharedThroughTheShareDialog() throws InterruptedException {
        // Registers a package under Facebook's package name, so Facebook counts as installed when
        // the share dialog lists its targets.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = ShareAppUtils.FACEBOOK_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        WapActivity screen = linkCard();
        screen.findViewById(R.id.img_wapShare).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(net.dravator.core.R.id.share_recyclerView);
        // The dialog's list is measured and laid out by hand so its rows exist to be tapped.
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 800);
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        targets.getChildAt(0).findViewById(net.dravator.core.R.id.ll_container).performClick(); // Facebook
        // Idling the main looper runs the work the tap posted before the share requests are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> requests = UMShareAPI.get(screen).getRequests();
        // The shared address is the item's news page, not the h5 page loaded on screen.
        assertTrue(String.valueOf(requests), requests.get(requests.size() - 1)
                .startsWith("share FACEBOOK web:" + server().url() + "h5/news/118.html")); // the item's share address
    }

    @Test
    public void aLinkThePageOpensLoadsInANewPage() {
        WebView page = linkCard().findViewById(R.id.webView);
        ((JsBridge) shadowOf(page).getJavascriptInterface("xyJSBridge"))
                .openLink("Rates", server().url() + "h5/rates.html", "", false, false);
        ServedApp.await(() -> true);
        WapActivity next = start(WapActivity.class);
        assertEquals(server().url() + "h5/rates.html", shadowOf((WebView) next.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Rates", ((TextView) next.findViewById(R.id.tv_wapTitle)).getText().toString());
        // The page that openLink opens here shows no share button.
        assertEquals(View.GONE, next.findViewById(R.id.img_wapShare).getVisibility());
    }

    @Test
    public void aPageAskingForLoginSignsTheUserInAndGetsTheirToken() {
        HttpRequestManager.getInstance().requestInit(); // as the start does: the app's token
        String label = BaseCommParam.getClientLable(RuntimeEnvironment.getApplication());
        // Waits until the app's token equals the one the server issued for this client label.
        ServedApp.await(() -> TextUtils.equals(BaseCommParam.getToken(), server().token(label)));
        WapActivity screen = linkCard();
        WebView page = screen.findViewById(R.id.webView);
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("xyJSBridge");
        bridge.login(); // signed out: the login dialog
        ServedApp.await(() -> ShadowDialog.getLatestDialog() != null);
        // Choosing WeChat in the dialog signs in, and the page is told through a javascript:
        // address.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_login_weChat).performClick();
        ServedApp.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:xyJSBridgeIn.loginSuccess("));
        // This is the payload the page expects: the server's token, the user id the app stored and
        // the client label, wrapped as ({...});.
        String user = "({\"token\":\"" + server().token(label) + "\",\"id\":" + AppPrefs.getUserId(screen) + ",\"clientLable\":\"" + label + "\"});";
        assertEquals("javascript:xyJSBridgeIn.loginSuccess" + user, shadowOf(page).getLastLoadedUrl());

        bridge.getUserInfo(); // signed in: answered at once
        ServedApp.await(() -> true);
        assertEquals("javascript:xyJSBridgeIn.getUserInfo" + user, shadowOf(page).getLastLoadedUrl());

        page.loadUrl("https://elsewhere.example/news.html"); // a link the page followed to another site
        bridge.getUserInfo(); // is not the app's page: not answered
        ServedApp.await(() -> true);
        // The last loaded address is still the other site's, so no answer was sent to the page.
        assertEquals("https://elsewhere.example/news.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePageSharesToThePlatformItNames() {
        WebView page = linkCard().findViewById(R.id.webView);
        ((JsBridge) shadowOf(page).getJavascriptInterface("xyJSBridge"))
                .shareTo("Markets", "Today's markets", server().url() + "h5/markets.html", "", "facebook");
        ServedApp.await(() -> true);
        List<String> requests = UMShareAPI.get(page.getContext()).getRequests();
        assertTrue(String.valueOf(requests), requests.get(requests.size() - 1).startsWith("share FACEBOOK web:" + server().url() + "h5/markets.html"));
        // After sharing, the page is called back with checkSuccess.
        assertEquals("javascript:xyJSBridgeIn.checkSuccess();", shadowOf(page).getLastLoadedUrl());
    }
}
