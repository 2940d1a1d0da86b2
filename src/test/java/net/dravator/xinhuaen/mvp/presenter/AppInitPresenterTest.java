/*
 * Runs AppInitPresenter.loadInitData against the served backend and checks what it keeps. The
 * token in the init result is also the one BaseCommParam returns, the advert saved in AppPrefs
 * stays 3 seconds, and the view's dismissAdvert is not called.
 */
package net.dravator.xinhuaen.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.contract.AdvertContract;
import app.presenter.AdvertPresenter;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.response.InitResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start-up init call: what it keeps for the session and the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class AppInitPresenterTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counts the calls to dismissAdvert. The test expects 0 after a successful init.
     */
    private int dismissed;

    /**
     * The presenter is built from the app component's own parts, with a view that does nothing
     * except count dismissals.
     */
    private AppInitPresenter presenter() {
        AppComponent c = EnApp.getInstance().getAppComponent();
        AdvertContract.AdvertView view = new AdvertContract.AdvertView() {
            @Override
            public void dismissAdvert() {
                dismissed++;
            }
        };
        return new AppInitPresenter(new AdvertPresenter(c.integrationManager(), c.gson(), c.application()), view,
                c.rxErrorHandler(), c.application(), c.configModule());
    }

    @Test
    public void theInitKeepsTheTokenAndCachesTheAdvertForTheNextStart() {
        presenter().loadInitData();
        // Waits until the advert's image URL has been saved, the last thing this test checks for.
        ServedApp.await(() -> AppPrefs.getAdvertResult(app).imgUrl != null);
        InitResult init = SdkInitManager.INSTANCE.loadInitResult();
        assertTrue(init.token.startsWith("tk-"));
        assertEquals(init.token, BaseCommParam.getToken());
        assertEquals(3, AppPrefs.getAdvertResult(app).staySecond);
        assertEquals(0, dismissed);
    }
}
