/*
 * Tests the application class under the manifest's application, which is cast to EnApp. The first
 * test checks the singletons and the component's wiring. The second stores a MockWebServer URL as
 * the base URL and sets a token, builds a fresh AppDelegate, and sends one call through InitApi, a
 * minimal Retrofit service. It then checks that the call reached that URL with the token header.
 */
package net.dravator.xinhuaen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravator.xinhuasdk.base.delegate.AppDelegate;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.common.utils.AppContext;
import net.dravator.dao.model.entity.params.BaseCommParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class EnAppTest {

    interface InitApi {
        @POST("config/inits")
        Observable<ResponseBody> init();
    }

    @Test
    public void bootsWithItsAppComponent() {
        EnApp app = (EnApp) RuntimeEnvironment.getApplication();
        assertSame(app, EnApp.getInstance());
        assertSame(app, AppContext.getApplication());
        AppComponent component = app.getAppComponent();
        assertTrue(component.configModule() instanceof GlobalConfiguration);
        // The repository manager also serves as the component's service provider: both accessors
        // must give the very same object.
        assertSame(component.repositoryManager(), component.getServiceProvider());
    }

    @Test
    public void servicesCallTheStoredBaseUrlWithTheToken() throws Exception {
        EnApp app = (EnApp) RuntimeEnvironment.getApplication();
        try (MockWebServer server = new MockWebServer()) {
            // One queued empty JSON answer is enough for the single call that blockingFirst waits
            // on.
            server.enqueue(new MockResponse().setBody("{}"));
            SharedPrefUtils.putString(app, "ip_adress", server.url("/api/").toString());
            BaseCommParam.setToken("t-123");
            // the base URL is read when the component is built, as on the next launch
            AppDelegate delegate = new AppDelegate(app);
            delegate.onCreate(app);
            // The service comes from the new delegate's component, not the app's, because only a
            // component built after the base URL was stored reads it.
            delegate.getAppComponent().repositoryManager().obtainRetrofitService(InitApi.class).init().blockingFirst();

            RecordedRequest request = server.takeRequest();
            // The relative "config/inits" resolves against the stored "/api/" base, giving
            // /api/config/inits.
            assertEquals("/api/config/inits", request.getPath());
            assertEquals("t-123", request.getHeader("token"));
        }
    }
}
