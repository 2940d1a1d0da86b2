/*
 * Runs models against a MockWebServer under Robolectric. Each test queues JSON replies, calls a
 * model through an IntegrationManager built on a Retrofit pointed at that server, then checks both
 * the recorded request (method, path, JSON body) and the parsed result. Setup starts the server
 * and puts the application in AppContext before any model exists, and teardown shuts the server
 * down. Replies are served in queue order, so the second test's two calls get the success and then
 * the failure.
 */
package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import com.dravator.xinhuasdk.integration.IntegrationManager;
import net.dravator.common.utils.AppContext;
import net.dravator.dao.model.entity.params.SaveBookmarkParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.dao.model.entity.response.ReplyNewsResult;
import net.dravator.dao.utils.AppPrefs;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Models talking to the server through their Retrofit services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkUserModelTest {

    private final MockWebServer server = new MockWebServer();
    private IntegrationManager integrationManager;
    private Application application;

    @Before
    public void start() throws Exception {
        server.start();
        application = RuntimeEnvironment.getApplication();
        AppContext.setApplication(application);
        // The base URL is the mock server's root, so each asserted path is exactly what the
        // model's service requested. The Gson and RxJava2 factories let models return Observables
        // of parsed results.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        integrationManager = new IntegrationManager(() -> retrofit);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Reads the whole recorded body as UTF-8 and parses it as a JSON object. It throws if the body
     * is not one.
     */
    private JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    @Test
    public void movingAFolderPostsItsNewPlaceAndReadsTheNewOrder() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":1000,\"data\":[{\"id\":\"7\",\"name\":\"Work\"},{\"id\":\"3\",\"name\":\"Later\"}]}"));
        BookmarkModel model = new BookmarkModel(integrationManager, new Gson(), application);

        // Moves folder 7 to position 0. blockingFirst waits for the Observable's first emission.
        BaseResult<List<BookmarkBean>> result = model.checkBookmark(new SaveBookmarkParam().id("7").to(0)).blockingFirst();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/user/bookmark/sort", request.getPath());
        JsonObject sent = body(request);
        assertEquals("7", sent.get("id").getAsString());
        assertEquals(0, sent.get("to").getAsInt());
        // Code 1000 in the reply reads as success, and the data array keeps its order: Work first,
        // then id 3.
        assertTrue(result.isSuccess());
        assertEquals("Work", result.getData().get(0).getName());
        assertEquals("3", result.getData().get(1).getId());
    }

    @Test
    public void newRepliesAreAskedForSinceTheLastVisit() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1000,\"data\":{\"count\":2,\"hasNews\":true}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":6008,\"tips\":\"Please sign in again\"}"));
        UserModel model = new UserModel(integrationManager, new Gson(), application);

        BaseResult<ReplyNewsResult> first = model.fetchReplyNews().blockingFirst();
        // Saving the visit time between the two calls is what makes the second request carry it.
        AppPrefs.saveReplyLastTime(application);
        BaseResult<ReplyNewsResult> second = model.fetchReplyNews().blockingFirst();

        RecordedRequest firstRequest = server.takeRequest();
        assertEquals("/user/hasReplyNews", firstRequest.getPath());
        // Before any saved visit the time goes out blank. The following request must send exactly
        // the value AppPrefs stored.
        assertEquals("", body(firstRequest).get("lastRefreshTime").getAsString());
        assertEquals(AppPrefs.getReplyLastTime(application), body(server.takeRequest()).get("lastRefreshTime").getAsString());
        assertTrue(first.isSuccess());
        assertTrue(first.getData().isHasNews());
        // Code 6008 parses as a failure, and its tips text is kept.
        assertFalse(second.isSuccess());
        assertEquals("Please sign in again", second.tips);
    }
}
