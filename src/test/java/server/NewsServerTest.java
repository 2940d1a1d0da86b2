package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import net.dravator.dao.model.entity.response.AddIntegralResult;
import net.dravator.dao.model.entity.response.ThirdLoginResult;
import net.dravator.dao.model.entity.socket.CommentEvent;
import net.dravator.dao.model.entity.user.UserInfoResult;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The backend stand-in answered through the app's own result classes, as the app posts to it. */
public class NewsServerTest {
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private NewsServer server;

    @Before
    public void start() throws Exception {
        server = NewsServer.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private JsonObject post(String path, String token, String json) throws Exception {
        Request.Builder r = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
        if (token != null) r.header("token", token);
        try (Response response = client.newCall(r.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void signInKeepsProfileAndPointsAndTheTokenIsChecked() throws Exception {
        JsonObject init = post("config/inits", null, "{\"clientLable\":\"dev-1\",\"userId\":0,\"sign\":\"abc1700000000000\"}");
        assertEquals(200, init.get("code").getAsInt());
        assertFalse(init.get("result").getAsString().contains("token"));
        String token = server.token("dev-1");

        assertEquals(2001, post("user/updateUserDetailInfo", token, "{\"userNick\":\"x\"}").get("code").getAsInt());
        ThirdLoginResult login = gson.fromJson(post("user/regThird", token,
                "{\"clientLable\":\"dev-1\",\"publicKey\":\"x-42\",\"userNick\":\"Tess\"}").get("data"), ThirdLoginResult.class);
        assertEquals(1, login.isFirstLogin);

        post("user/updateUserDetailInfo", token, "{\"userId\":" + login.userId + ",\"userNick\":\"Tess B\"}");
        AddIntegralResult points = gson.fromJson(post("userAction/integral", token, "{\"task\":\"NEW_POST_COMMENT\"}").get("data"), AddIntegralResult.class);
        UserInfoResult user = gson.fromJson(post("user/getUserDetailInfo", null, "{\"id\":" + login.userId + "}").get("data"), UserInfoResult.class);
        assertEquals("Tess B", user.userNick);
        assertEquals(10, points.getAddScore());
        assertEquals(10, user.integralScore);
        assertEquals(6008, post("user/updateUserDetailInfo", "forged", "{\"userNick\":\"y\"}").get("code").getAsInt());

        post("user/logoff", token, "{}");
        JsonObject again = post("config/inits", token, "{\"clientLable\":\"dev-1\",\"userId\":" + login.userId + ",\"sign\":\"abc1700000000001\"}");
        assertEquals(6008, again.get("code").getAsInt());
    }

    @Test
    public void aCommentOnALiveItemReachesItsChatRoomAndTheLiveList() throws Exception {
        BlockingQueue<String> heard = new ArrayBlockingQueue<>(4);
        BlockingQueue<Boolean> open = new ArrayBlockingQueue<>(1);
        String room = post("newsWs/room/getRoomToken", null, "{\"roomId\":\"114\"}").get("data").getAsString();
        WebSocket ws = client.newWebSocket(new Request.Builder().url(server.url() + "newsWs/chatroom/" + room).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.add(true);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                heard.add(text);
            }
        });
        assertNotNull(open.poll(5, TimeUnit.SECONDS));

        post("user/addUserComment", null, "{\"clientLable\":\"dev-2\",\"newsId\":114,\"content\":\"Hello room\"}");
        CommentEvent event = gson.fromJson(heard.poll(5, TimeUnit.SECONDS), CommentEvent.class);
        assertEquals("Hello room", event.getCommentOther());
        assertEquals("dev-2", event.getClientLable());
        String live = post("comment/queryLiveCommentList", null, "{\"newsId\":114,\"lastCommentId\":3}").get("data").toString();
        assertTrue(live.contains("Hello room"));
        ws.close(1000, null);
    }
}
