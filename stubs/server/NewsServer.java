// Stands in for the app's backend, which can't be had here: the news API behind SharedPreferences
// "ip_adress" (the api2 services' POSTs, HttpRequestManager's raw calls, multipart uploads), the chat-room
// WebSocket newsWs/chatroom/{room}, the H5 pages and the files the app downloads or uploads, and NetEase
// InsightAR's content server (InsightArServer), which ServedApp points the NEArInsight stand-in at. An HTTP server
// (OkHttp's MockWebServer with a dispatcher) on a free loopback port; the routes and their state are in
// NewsBackend, the seed data in seed.json. Tests and the start command: start(), url(), received(), stop().
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class NewsServer {
    /** A payload answered with a code other than success (config/inits answers 6008 with its payload). */
    static final class Coded {
        final int code;
        final Object data;

        Coded(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }

    /** Every image: a plain placeholder of one colour with a picture's size (640x360), as the app blurs and crops it. */
    private static final byte[] PNG = placeholder(640, 360, 0x7FFF0000);

    /** Kept here so that the quieted level holds: MockWebServer logs every request at INFO. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer web = new MockWebServer();
    private final NewsBackend backend = new NewsBackend();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();
    private XAuthServer x;
    private InsightArServer ar;

    private NewsServer() {
    }

    /** Starts on a free loopback port with the seed data of stubs/server/seed.json. */
    public static NewsServer start() throws IOException {
        return start(0);
    }

    public static NewsServer start(int port) throws IOException {
        LOG.setLevel(Level.WARNING);
        NewsServer s = new NewsServer();
        s.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.serve(request);
            }
        });
        s.web.start(InetAddress.getByName("127.0.0.1"), port);
        String seed = new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8);
        s.backend.load(seed, s.url());
        s.backend.onLiveComment = s::broadcast;
        s.x = new XAuthServer(s.url());
        s.ar = new InsightArServer(seed, s.url());
        return s;
    }

    private static File seedFile() {
        String given = System.getProperty("server.seed");
        if (given != null) return new File(given);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/seed.json not found from " + System.getProperty("user.dir"));
    }

    /** The base URL the app's "ip_adress" setting takes, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    public int port() {
        return web.getPort();
    }

    /** Every request so far, as "METHOD /path body". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The bodies of the requests whose path ends with the given one (e.g. "news/detail"). */
    public List<String> received(String path) {
        List<String> out = new ArrayList<>();
        for (String r : received()) {
            String[] p = r.split(" ", 3);
            if (p[1].endsWith(path)) out.add(p.length > 2 ? p[2] : "");
        }
        return out;
    }

    /** The token the server issued to this client label at its last config/inits (for tests that start past the splash). */
    public String token(String clientLable) {
        return backend.token(clientLable);
    }

    /** The next `times` requests whose path ends with the given one answer HTTP 500, as a server in trouble does. */
    public void fail(String path, int times) {
        failing.put(path, times);
    }

    public void stop() throws IOException {
        for (Set<WebSocket> room : rooms.values()) for (WebSocket w : room) w.close(1001, "server stopped");
        web.shutdown();
    }

    /** Runs until killed: prints the base URL to point the app's "ip_adress" at. */
    public static void main(String[] args) throws Exception {
        NewsServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private MockResponse serve(RecordedRequest r) {
        String path = r.getRequestUrl().encodedPath(), method = r.getMethod();
        byte[] body = r.getBody().readByteArray();
        String type = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type");
        received.add(method + " " + path + " " + (type.startsWith("multipart/") ? "[multipart]" : new String(body, StandardCharsets.UTF_8)));
        for (String p : failing.keySet()) if (path.endsWith(p) && failing.merge(p, -1, Integer::sum) >= 0) return new MockResponse().setResponseCode(500);
        if (path.startsWith("/newsWs/chatroom/")) return new MockResponse().withWebSocketUpgrade(room(path.substring(17)));
        MockResponse xAnswer = x.serve(r, new String(body, StandardCharsets.UTF_8)); // the X sign-in (XAuthServer)
        if (xAnswer != null) return xAnswer;
        MockResponse arAnswer = ar.serve(r); // NetEase InsightAR's content (InsightArServer)
        if (arAnswer != null) return arAnswer;
        if ("PUT".equals(method)) { // object uploads (OSS)
            backend.putFile(path, body);
            return new MockResponse().addHeader("ETag", "\"" + hex(md5(body)).toUpperCase() + "\"");
        }
        if (!"POST".equals(method)) return file(path);
        JsonObject params;
        try {
            params = type.startsWith("multipart/") ? multipart(body, type)
                    : type.startsWith("application/x-www-form-urlencoded") ? form(new String(body, StandardCharsets.UTF_8))
                    : body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(400, 400, "body is not JSON", null);
        }
        String token = r.getHeader("token");
        if (token == null || token.isEmpty()) token = NewsBackend.str(params, "token");
        try {
            Object data = backend.handle(path.replaceFirst("^/+", ""), params, token.isEmpty() ? null : token, r.getHeader("clientLable"));
            return data instanceof Coded ? reply(200, ((Coded) data).code, "login expired", ((Coded) data).data) : reply(200, NewsBackend.OK, "success", data);
        } catch (NewsBackend.Fail f) {
            return reply(f.code == 404 ? 404 : 200, f.code, f.getMessage(), null);
        }
    }

    /** The app's BaseResult shape; the payload stands under "result" (read by the raw calls) and "data". */
    private static MockResponse reply(int status, int code, String message, Object data) {
        JsonElement payload = NewsBackend.GSON.toJsonTree(data);
        JsonObject o = NewsBackend.obj("code", code, "success", code == NewsBackend.OK, "message", message, "tips", message,
                "result", payload, "data", payload);
        return new MockResponse().setResponseCode(status).addHeader("Content-Type", "application/json;charset=utf-8").setBody(o.toString());
    }

    /**
     * Encodes a payload the way the app decodes it (InitResult/ConfigInitResult.decode): the key is the first
     * 8 characters of FileNameUtils.digest(sign), the cipher the app's own DES/CBC with the key as IV
     * (DesUtils.encryptWithKey), in Base64.
     */
    static String encode(String json, String sign) {
        try {
            byte[] key = digest(sign).substring(0, 8).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's own FileNameUtils.digest where it is built; else its MD5 hex. */
    private static String digest(String s) {
        try {
            return (String) Class.forName("com.dravator.xinhuasdk.utils.FileNameUtils").getMethod("digest", String.class).invoke(null, s);
        } catch (ReflectiveOperationException | LinkageError e) {
            return hex(md5(s.getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- bodies

    /** Text parts become fields; a file part is kept (see NewsBackend.upload): name = its URL, nameId, nameSize. */
    private JsonObject multipart(byte[] body, String type) {
        JsonObject o = new JsonObject();
        byte[] sep = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, sep, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                JsonObject f = backend.upload(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content);
                o.addProperty(name, NewsBackend.str(f, "url"));
                o.addProperty(name + "Id", NewsBackend.num(f, "id"));
                o.addProperty(name + "Size", content.length);
            } else {
                o.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return o;
    }

    private static JsonObject form(String body) {
        JsonObject o = new JsonObject();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                if (!kv[0].isEmpty()) o.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- downloads and H5 pages

    private MockResponse file(String path) {
        byte[] kept = backend.file(path);
        if (kept != null) return bytes(kept, "application/octet-stream");
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        if (name.endsWith(".png") || name.endsWith(".jpg") || path.startsWith("/img/")) return bytes(PNG, "image/png");
        if (name.endsWith(".zip")) return bytes(zip(name.equals("skin.zip")), "application/zip");
        if (path.startsWith("/media/") || path.startsWith("/files/")) return bytes(("stand-in file " + path).getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        String title = "Page " + path, text = "";
        if (path.matches("/h5/news/\\d+\\.html")) {
            String[] a = backend.article(Long.parseLong(path.substring(9, path.length() - 5)));
            if (a == null) return new MockResponse().setResponseCode(404).setBody("no such page");
            title = a[0];
            text = a[1];
        }
        if (path.equals("/v100/xiTime/index.html")) text = LOGIN_FORM + BIND_FORM;
        if (path.equals("/h5/reporters.html")) {
            title = "Our reporters";
            text = backend.reporterList();
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + text + "</body></html>";
        return new MockResponse().addHeader("Content-Type", "text/html;charset=utf-8").setBody(html);
    }

    /**
     * The H5 app's e-mail login (route #/pages/login): posts the e-mail and password to user/loginByEmail
     * (the password goes as its encodedPwd unchanged) and hands the user to the app's bridge; a refusal shows its message.
     */
    private static final String LOGIN_FORM = "<form id=\"login\" hidden onsubmit=\"signIn(); return false;\">"
            + "<input id=\"email\" type=\"email\"><input id=\"pwd\" type=\"password\"><button>Sign in</button><p id=\"msg\"></p></form>"
            + "<script>if (location.hash.indexOf('#/pages/login') == 0) login.hidden = false;"
            + "function signIn() { fetch('/user/loginByEmail', {method: 'POST', headers: {'Content-Type': 'application/json'},"
            + " body: JSON.stringify({email: email.value, encodedPwd: pwd.value})}).then(r => r.json())"
            + ".then(r => r.success ? xyJSBridge.loginEmail(JSON.stringify(r.data)) : msg.textContent = r.message); }</script>";

    /**
     * Its e-mail binding (route #/pages/bindEmail): asks the app for the signed-in user (xyJSBridge.getUserInfo answers
     * through xyJSBridgeIn.getUserInfo with the token), posts the e-mail and password to user/updateUserEmail as that
     * user and hands the user back to the bridge as the login does; a refusal shows its message.
     */
    private static final String BIND_FORM = "<form id=\"bindForm\" hidden onsubmit=\"xyJSBridge.getUserInfo(); return false;\">"
            + "<input id=\"newEmail\" type=\"email\"><input id=\"newPwd\" type=\"password\"><button>Bind</button><p id=\"bindMsg\"></p></form>"
            + "<script>if (location.hash.indexOf('#/pages/bindEmail') == 0) bindForm.hidden = false;"
            + "var xyJSBridgeIn = {getUserInfo: u => fetch('/user/updateUserEmail', {method: 'POST', headers: {'Content-Type': 'application/json',"
            + " token: u.token, clientLable: u.clientLable}, body: JSON.stringify({email: newEmail.value, encodedPwd: newPwd.value})}).then(r => r.json())"
            + ".then(r => r.success ? xyJSBridge.loginEmail(JSON.stringify(r.data)) : bindMsg.textContent = r.message)};</script>";

    private static byte[] placeholder(int width, int height, int argb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int[] row = new int[width];
        Arrays.fill(row, argb);
        for (int y = 0; y < height; y++) image.setRGB(0, y, width, 1, row, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static MockResponse bytes(byte[] b, String type) {
        return new MockResponse().addHeader("Content-Type", type).setBody(new Buffer().write(b));
    }

    /** The app skin: AppSkinConfig.json and its images at the root; any other zip: one image and a small JSON. */
    private byte[] zip(boolean skin) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(skin ? "AppSkinConfig.json" : "config.json"));
            z.write(skin ? backend.skinConfig() : "{\"name\":\"stand-in\"}".getBytes(StandardCharsets.UTF_8));
            for (String image : skin ? backend.skinImages() : Collections.singletonList("image.png")) {
                z.putNextEntry(new ZipEntry(image));
                z.write(PNG);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- chat rooms

    private WebSocketListener room(String id) {
        Set<WebSocket> members = rooms.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                members.add(ws);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                received.add("WS /newsWs/chatroom/" + id + " " + text); // heartbeats
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                members.remove(ws);
                ws.close(code, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                members.remove(ws);
            }
        };
    }

    /** Sends a comment posted on a live item to everyone in its room, as the app's CommentEvent. */
    private void broadcast(JsonObject event) {
        String room = NewsBackend.str(event, "room");
        event.remove("room");
        for (WebSocket ws : rooms.getOrDefault(room, Collections.emptySet())) ws.send(event.toString());
    }
}
