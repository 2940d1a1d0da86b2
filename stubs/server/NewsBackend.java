// Stands in for the app's backend (the news API behind SharedPreferences "ip_adress", which can't be had
// here): the table of routes the app posts to and the state they keep, loaded from seed.json. NewsServer
// carries it over HTTP and WebSocket.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class NewsBackend {
    static final int OK = 1000, LOGIN_EXPIRED = 6008, NOT_LOGGED_IN = 2001, NOT_FOUND = 2002, REFUSED = 2003;
    static final Gson GSON = new Gson();

    /** An answer other than success: the code and message go into the reply, with no data. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the routes see it: its JSON body and who sent it. */
    static final class Call {
        String path, token, label, who;
        JsonObject body, user;
    }

    interface Route {
        Object on(Call c);
    }

    private final Map<String, Route> routes = new HashMap<>();
    /** Routes that act for a signed-in user: they check the token the app sends. */
    private final Set<String> account = new HashSet<>();
    private JsonObject seed;
    private String base;
    Consumer<JsonObject> onLiveComment = e -> { };

    private final Map<Long, JsonObject> news = new LinkedHashMap<>(), users = new LinkedHashMap<>(),
            reporters = new LinkedHashMap<>(), media = new LinkedHashMap<>(), topics = new LinkedHashMap<>(),
            specials = new LinkedHashMap<>(), columns = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>(), asks = new ArrayList<>(), feedback = new ArrayList<>();
    private final Set<Long> deleted = new HashSet<>();
    /** token → {clientLable, userId}: one session per init, bound to a user by login. */
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    /** The user the e-mail login page last signed in (the page sends no token): bound to the app's token when it asks for that user. */
    private long emailLogin;
    /** "n<newsId>", "c<commentId>", "a<askId>" → who liked it. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<Long, Integer> clicks = new HashMap<>(), shares = new HashMap<>();
    /** who → bookmark id ("" is the default one) → saved news ids. */
    private final Map<String, Map<String, LinkedHashSet<Long>>> saved = new HashMap<>();
    private final Map<String, List<JsonObject>> folders = new HashMap<>();
    private final Map<String, JsonArray> navs = new HashMap<>();
    private final Map<String, Integer> taskDone = new HashMap<>(), bestRead = new HashMap<>();
    private final Map<Long, Map<Long, Integer>> voteCounts = new HashMap<>();
    private final Map<Long, Map<String, Set<Long>>> voters = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 5000;

    void load(String seedText, String base) {
        this.base = base;
        seed = JsonParser.parseString(seedText.replace("{base}", base)
                .replace("{origin}", base.substring(0, base.length() - 1))).getAsJsonObject();
        for (String k : new String[]{"news", "users", "reporters", "media", "topics", "specials", "columns"}) {
            Map<Long, JsonObject> m = table(k);
            for (JsonObject o : list(seed, k)) m.put(num(o, "id"), o);
        }
        for (JsonObject s : list(seed, "subColumns")) columns.put(num(s, "id"), s);
        for (JsonObject u : users.values()) u.addProperty("who", "u" + num(u, "id"));
        for (JsonObject c : list(seed, "comments")) addCommentRow(c, users.get(num(c, "userId")), "u" + num(c, "userId"));
        for (JsonObject a : list(seed, "asks")) asks.add(withUser(a, users.get(num(a, "userId"))));
        seed.getAsJsonObject("votes").entrySet().forEach(e -> {
            Map<Long, Integer> counts = new HashMap<>();
            e.getValue().getAsJsonObject().getAsJsonObject("counts").entrySet()
                    .forEach(x -> counts.put(Long.parseLong(x.getKey()), x.getValue().getAsInt()));
            voteCounts.put(Long.parseLong(e.getKey()), counts);
        });
        routes();
    }

    private Map<Long, JsonObject> table(String k) {
        switch (k) {
            case "news": return news;
            case "users": return users;
            case "reporters": return reporters;
            case "media": return media;
            case "topics": return topics;
            case "specials": return specials;
            default: return columns;
        }
    }

    /** Runs one POST; returns the payload, or throws Fail for an answer with another code. */
    synchronized Object handle(String path, JsonObject body, String token, String label) {
        Route r = routes.get(path);
        if (r == null) throw new Fail(404, "no such endpoint: " + path);
        Call c = new Call();
        c.path = path;
        c.body = body;
        c.token = token;
        c.label = label != null ? label : str(body, "clientLable");
        JsonObject session = token == null ? null : sessions.get(token);
        long uid = session == null ? 0 : num(session, "userId");
        c.user = uid > 0 && !deleted.contains(uid) ? users.get(uid) : null;
        c.who = c.user != null ? "u" + uid : "c" + c.label;
        if (account.contains(path)) {
            if (session == null) throw new Fail(LOGIN_EXPIRED, "token invalid, please log in again");
            if (c.user == null) throw new Fail(NOT_LOGGED_IN, "please log in");
            long claimed = num(body, "userId");
            if (claimed > 0 && claimed != uid) throw new Fail(LOGIN_EXPIRED, "token does not belong to this user");
        }
        return r.on(c);
    }

    private void on(String path, Route r) {
        routes.put(path, r);
    }

    private void user(String path, Route r) {
        routes.put(path, r);
        account.add(path);
    }

    private void routes() {
        // start, configuration
        on("config/inits", this::init);
        on("config/querySDKConfig", c -> NewsServer.encode(seed.get("sdkConfig").toString(), str(c.body, "sign")));
        on("adver/load", c -> seed.get("advert"));
        on("config/queryGobalConfig", c -> seed.get("commentConfig"));
        on("config/checkVersion", c -> seed.get("update"));
        on("userColumn/userNav", this::nav);
        on("userColumn/updateUserNav", c -> {
            JsonObject nav = c.body.getAsJsonObject("navResult");
            if (nav == null || !nav.has("userColumns")) throw new Fail(REFUSED, "no columns");
            JsonArray mine = new JsonArray(); // the user's order of the server's columns; the app's own tabs (no id) are not kept
            for (JsonElement e : nav.getAsJsonArray("userColumns")) {
                JsonObject col = e.isJsonObject() ? columns.get(num(e.getAsJsonObject(), "id")) : null;
                if (col != null) mine.add(col);
            }
            navs.put(c.who, mine);
            return nav(c);
        });
        // lists
        on("news/queryColumnNews", this::columnNews);
        on("news/getXisTimeMoreNews", c -> page(c, cards(c, n -> num(n, "columnId") == 10 || num(n, "contentType") == 1010)));
        on("news/getPopularNews", c -> obj("graphicsPopularNews", popular(c, false, 5), "videoPopularNews", popular(c, true, 5)));
        on("news/getPopularNewsRank", c -> page(c, popular(c, null, Integer.MAX_VALUE)));
        on("news/immersiveVision", c -> page(c, cards(c, n -> is(n, "shortVideo") || showType(n) == 3013)));
        on("news/immersiveAudio", c -> page(c, cards(c, n -> showType(n) == 3012)));
        on("news/immersiveVoiceBroadcast", c -> page(c, cards(c, n -> n.has("voiceBroadcastAudio"))));
        on("news/immersiveThemeNews", c -> page(c, specialNews(c, num(c.body, "themeId", "specialId", "id"))));
        user("news/userCollectVideoNews", c -> page(c, savedCards(c, n -> n.has("videoUrl"))));
        user("news/userCollectAudioNews", c -> page(c, savedCards(c, n -> showType(n) == 3012)));
        on("news/specialTheme", c -> page(c, specials.values().stream()
                .filter(s -> !c.body.has("type") || str(s, "type").equalsIgnoreCase(str(c.body, "type")))
                .map(s -> card(news.get(num(s, "id")), c)).collect(Collectors.toList())));
        on("news/queryTopicDetail", c -> topic(c));
        on("news/queryTopicNews", c -> page(c, cards(c, n -> num(n, "topicId") == num(topic(c), "id"))));
        on("news/queryThemeDetail", this::special);
        on("news/reporterNews", c -> page(c, cards(c, n -> ids(n, "reporterIds").contains(num(c.body, "reporterId", "id")))));
        on("news/queryReporterNews", c -> page(c, cards(c, n -> n.has("reporterIds"))));
        on("media/getMediaList", c -> page(c, new ArrayList<>(media.values())));
        on("media/getMediaInfo", c -> found(media.get(num(c.body, "id", "mediaId")), "media"));
        on("media/news/getMediaNews", c -> page(c, cards(c, n -> ids(n, "mediaIds").contains(num(c.body, "mediaId", "id"))
                || num(c.body, "mediaId", "id") == 0 && !ids(n, "mediaIds").isEmpty()))); // no media named: news of every media
        on("ranking/getRanking", this::ranking);
        on("user/getPushList", c -> page(c, list(seed, "push")));
        // reading
        on("news/detail", c -> detail(c, found(news.get(num(c.body, "id", "newsId")), "news")));
        on("news/queryRelatedNewsList", c -> {
            JsonObject n = found(news.get(num(c.body, "id", "newsId")), "news");
            return obj("1", cards(c, o -> o != n && num(o, "columnId") == num(n, "columnId")));
        });
        on("news/queryImageDetail", c -> detail(c, found(news.get(num(c.body, "id")), "news")));
        on("news/click", c -> {
            clicks.merge(num(c.body, "newsId", "id"), 1, Integer::sum);
            return null;
        });
        on("userAction/newsLike", c -> {
            JsonObject n = found(news.get(num(c.body, "id", "newsId")), "news");
            boolean liked = toggle("n" + num(n, "id"), c.who);
            return obj("likeStatus", liked ? 1 : 0, "likesCount", String.valueOf(count("n" + num(n, "id"))));
        });
        on("userAction/share", c -> {
            long id = num(found(news.get(num(c.body, "id", "newsId")), "news"), "id");
            return obj("shareCount", String.valueOf(shares.merge(id, 1, Integer::sum)));
        });
        on("userAction/vote", this::vote);
        on("news/searchNewsList", c -> {
            String k = str(c.body, "keyWord").toLowerCase(Locale.ROOT);
            JsonObject p = page(c, cards(c, n -> !k.isEmpty() && (str(n, "title") + " " + str(n, "roundup")).toLowerCase(Locale.ROOT).contains(k)));
            return obj("searchId", ++nextId, "searchNewsList", p);
        });
        on("config/queryAssociateWords", c -> {
            String k = str(c.body, "keyWord").toLowerCase(Locale.ROOT);
            List<String> words = news.values().stream().map(n -> str(n, "title"))
                    .filter(t -> !k.isEmpty() && t.toLowerCase(Locale.ROOT).contains(k)).collect(Collectors.toList());
            return obj("keyWordList", seed.get("hotWords"), "associateWords", words);
        });
        on("news_translate/common/getSupportTranslators", c -> list(seed, "translators").stream()
                .map(t -> obj("code", str(t, "code"), "name", str(t, "name"))).collect(Collectors.toList()));
        on("news_translate/common/getSupportLanguages", c -> list(seed, "translators").stream()
                .filter(t -> str(t, "code").equals(str(c.body, "translatorCode"))).findFirst()
                .map(t -> (Object) t.get("languages")).orElseThrow(() -> new Fail(NOT_FOUND, "no such translator")));
        on("news/read/score", c -> readScore(c, "en"));
        on("news/read/scorecn", c -> readScore(c, "cn"));
        on("news/read/share", c -> base + "img/read-share-" + (++nextId) + ".png");
        on("oss/uploadFile", c -> {
            if (str(c.body, "file").isEmpty()) throw new Fail(REFUSED, "no file");
            return obj("id", num(c.body, "fileId"), "url", str(c.body, "file"));
        });
        // comments, live chat
        on("comment/queryCommentList", c -> commentPage(c, roots(num(c.body, "newsId"))));
        on("comment/queryLiveCommentList", c -> { // newest first; with lastCommentId, the lines before it
            long last = num(c.body, "lastCommentId");
            return commentPage(c, comments.stream().filter(m -> num(m, "newsId") == num(c.body, "newsId")
                    && (last == 0 || num(m, "id") < last)).sorted(Comparator.comparingLong(m -> -num(m, "id"))).collect(Collectors.toList()));
        });
        on("comment/queryReplayCommentList", c -> {
            JsonObject root = found(comment(num(c.body, "commentId")), "comment");
            return obj("rootComment", commentView(root, c, false), "news", card(news.get(num(root, "newsId")), c),
                    "replayCommentList", commentPage(c, replies(num(root, "id"))));
        });
        on("user/addUserComment", this::addComment);
        on("user/deleteUserComment", c -> {
            JsonObject m = found(comment(num(c.body, "commentId")), "comment");
            if (!str(m, "who").equals(c.who)) throw new Fail(REFUSED, "not your comment");
            comments.removeIf(x -> x == m || num(x, "rootCommentId") == num(m, "id"));
            return "deleted";
        });
        on("comment/insertSupport", c -> {
            String k = "c" + num(found(comment(num(c.body, "commentId")), "comment"), "id");
            setLike(k, c.who, !"delete".equals(str(c.body, "type")));
            return obj("supportNum", count(k), "supportNumString", String.valueOf(count(k)));
        });
        on("newsWs/room/getRoomToken", c -> "room-" + num(found(news.get(num(c.body, "roomId", "id", "newsId")), "news"), "id"));
        user("user/getCommentsFromUsers", c -> commentPage(c, comments.stream()
                .filter(m -> str(m, "who").equals(c.who)).collect(Collectors.toList())));
        user("user/queryUserReplyReceived", c -> {
            List<JsonObject> got = repliesTo(c, str(c.body, "lastRefreshTime"));
            List<JsonObject> rows = got.stream().map(r -> obj("id", num(r, "id"), "newsId", num(r, "newsId"),
                    "myComment", str(comment(num(r, "pcomId")), "comment"), "replyComment", str(r, "comment"),
                    "userId", num(r, "userId"), "userNick", str(r, "userNick"), "userHead", str(r, "userHead"),
                    "createTime", str(r, "createTime"))).collect(Collectors.toList());
            return obj("lastRefreshTime", now(), "page", page(c, rows));
        });
        user("user/hasReplyNews", c -> {
            int n = repliesTo(c, str(c.body, "lastRefreshTime")).size();
            return obj("count", n, "hasNews", n > 0);
        });
        // bookmarks
        on("userAction/collect", c -> {
            long id = num(found(news.get(num(c.body, "newsId")), "news"), "id");
            Map<String, LinkedHashSet<Long>> mine = saved.computeIfAbsent(c.who, k -> new LinkedHashMap<>());
            if (num(c.body, "operateType") == 1) {
                mine.values().forEach(s -> s.remove(id));
                return false;
            }
            String folder = str(c.body, "bookmarkId");
            if (!folder.isEmpty() && folder(c.who, folder) == null) throw new Fail(NOT_FOUND, "no such bookmark");
            mine.computeIfAbsent(folder, k -> new LinkedHashSet<>()).add(id);
            return true;
        });
        on("user/bookmark/getBookmarks", c -> folders.getOrDefault(c.who, new ArrayList<>()));
        on("user/bookmark/save", c -> {
            String id = str(c.body, "id"), name = str(c.body, "name");
            if (name.isEmpty()) throw new Fail(REFUSED, "a bookmark needs a name");
            JsonObject f = id.isEmpty() ? null : folder(c.who, id);
            if (f == null) folders.computeIfAbsent(c.who, k -> new ArrayList<>()).add(f = obj("id", "b" + (++nextId), "name", name));
            f.addProperty("name", name);
            return f;
        });
        on("user/bookmark/deleteById", c -> {
            JsonObject f = found(folder(c.who, str(c.body, "id")), "bookmark");
            folders.get(c.who).remove(f);
            saved.getOrDefault(c.who, new HashMap<>()).remove(str(f, "id"));
            return null;
        });
        on("user/bookmark/sort", c -> {
            List<JsonObject> mine = folders.getOrDefault(c.who, new ArrayList<>());
            JsonObject f = found(folder(c.who, str(c.body, "id")), "bookmark");
            mine.remove(f);
            mine.add(Math.max(0, Math.min(mine.size(), (int) num(c.body, "to"))), f);
            return mine;
        });
        on("user/getUserCollection", c -> page(c, savedIn(c, str(c.body, "bookmarkId"))));
        on("user/bulkDeleteCollection", c -> {
            Set<Long> ids = ids(c.body, "ids");
            saved.getOrDefault(c.who, new HashMap<>()).values().forEach(s -> s.removeAll(ids));
            return "deleted";
        });
        user("user/bookmark/syncDeviceBookmark", c -> {
            // bookmarks saved while signed out move into the account
            String device = "c" + c.label;
            saved.getOrDefault(device, new HashMap<>()).forEach((k, v) ->
                    saved.computeIfAbsent(c.who, x -> new LinkedHashMap<>()).computeIfAbsent(k, x -> new LinkedHashSet<>()).addAll(v));
            saved.remove(device);
            return null;
        });
        // account
        on("user/regThird", this::login);
        on("user/loginByEmail", c -> { // the e-mail login page's form (see NewsServer's v100/xiTime/index.html)
            JsonObject u = users.values().stream().filter(x -> !str(c.body, "email").isEmpty() && str(c.body, "email").equals(str(x, "email"))
                    && str(c.body, "encodedPwd").equals(str(x, "encodedPwd")) && !deleted.contains(num(x, "id"))).findFirst().orElse(null);
            emailLogin = num(u, "id"); // 0 when refused
            if (u == null) throw new Fail(REFUSED, "wrong e-mail or password");
            JsonObject v = userView(u);
            v.addProperty("loginType", 3);
            return v;
        });
        on("user/logout", c -> {
            if (c.token != null && sessions.containsKey(c.token)) sessions.get(c.token).addProperty("userId", 0);
            return "logged out";
        });
        user("user/logoff", c -> {
            deleted.add(num(c.user, "id"));
            sessions.values().stream().filter(s -> num(s, "userId") == num(c.user, "id")).forEach(s -> s.addProperty("userId", 0));
            return null;
        });
        on("user/getUserDetailInfo", c -> {
            long id = num(c.body, "id");
            JsonObject u = id > 0 ? users.get(id) : c.user;
            if (u == null || deleted.contains(num(u, "id"))) throw new Fail(NOT_FOUND, "no such user");
            if (id > 0 && id == emailLogin && c.token != null && sessions.containsKey(c.token)) { // the app takes up the page's sign-in
                sessions.get(c.token).addProperty("userId", id);
                emailLogin = 0;
            }
            return userView(u);
        });
        on("user/getReporterInfoById", c -> found(reporters.get(num(c.body, "id")), "reporter"));
        user("user/updateUserDetailInfo", c -> {
            for (String k : new String[]{"sex", "region", "userBirthday", "email", "userHead", "mobile", "userNick", "userSignature"})
                if (c.body.has(k) && !c.body.get(k).isJsonNull()) c.user.add(k.equals("region") ? "country" : k, c.body.get(k)); // the region is read back as country
            return "saved";
        });
        user("user/updateUserAvatar", c -> {
            String head = str(c.body, "userHead");
            if (head.isEmpty()) throw new Fail(REFUSED, "no picture");
            c.user.addProperty("userHead", head);
            return head;
        });
        user("user/updateUserEmail", c -> {
            String email = str(c.body, "email");
            if (!email.contains("@")) throw new Fail(REFUSED, "not an email address");
            c.user.addProperty("email", email);
            c.user.addProperty("encodedPwd", str(c.body, "encodedPwd"));
            return userView(c.user);
        });
        user("user/updateUserHeadFrame", c -> {
            c.user.addProperty("headFrame", str(c.body, "headFrame"));
            return null;
        });
        user("user/updateReporterInfo", c -> {
            JsonObject r = myReporter(c, num(c.body, "reporterId"));
            if (c.body.has("introduce")) r.addProperty("introduce", str(c.body, "introduce"));
            if (c.body.has("reporterHead")) r.addProperty("reporterHead", str(c.body, "reporterHead"));
            return r;
        });
        on("user/addFeedback", c -> {
            if (str(c.body, "content").trim().isEmpty()) throw new Fail(REFUSED, "feedback is empty");
            feedback.add(obj("id", ++nextId, "who", c.who, "content", str(c.body, "content"), "imgUrl", str(c.body, "imgUrl"), "createTime", now()));
            return "received";
        });
        // first-run interests
        on("user/queryInterestList", c -> list(seed, "interests"));
        on("user/addInterest", c -> {
            JsonArray chosen = c.body.getAsJsonArray("interest");
            if (chosen == null || chosen.size() == 0) throw new Fail(REFUSED, "no interests chosen");
            Set<Long> known = list(seed, "interests").stream().map(t -> num(t, "id")).collect(Collectors.toSet());
            for (JsonElement e : chosen)
                if (!known.contains(num(e.getAsJsonObject(), "interestId"))) throw new Fail(NOT_FOUND, "no such interest");
            return "saved";
        });
        // points
        user("userAction/score", this::tasks);
        user("userAction/integral", this::addPoints);
        // questions to reporters
        on("user/insertReporterAsk", c -> {
            if (str(c.body, "content").trim().isEmpty()) throw new Fail(REFUSED, "question is empty");
            if (num(c.body, "type") == 2 && num(c.body, "pcomId") > 0) { // the reporter answers the question pcomId
                JsonObject q = found(asks.stream().filter(x -> num(x, "id") == num(c.body, "pcomId")).findFirst().orElse(null), "question");
                JsonObject r = myReporter(c, num(q, "reporterId"));
                q.add("replayReporterAsk", obj("id", ++nextId, "comment", str(c.body, "content"), "reporterId", num(r, "id"),
                        "userNick", str(r, "realName"), "status", 2, "createTime", now())); // in review
                return q.get("replayReporterAsk");
            }
            JsonObject a = withUser(obj("id", ++nextId, "reporterId", num(c.body, "reporterId"), "newsId", num(c.body, "newsId"),
                    "pcomId", num(c.body, "pcomId"), "type", num(c.body, "type"), "comment", str(c.body, "content"), "createTime", now()), c.user);
            a.addProperty("who", c.who);
            asks.add(0, a);
            return askView(a, c);
        });
        on("comment/queryReporterAskList", c -> {
            long rid = num(c.body, "reporterId"), nid = num(c.body, "newsId"), flag = num(c.body, "answerFlag");
            JsonObject p = page(c, asks.stream().filter(a -> (rid == 0 || num(a, "reporterId") == rid) && (nid == 0 || num(a, "newsId") == nid)
                    && (flag == 0 || (flag == 1) == a.has("replayReporterAsk"))).map(a -> askView(a, c)).collect(Collectors.toList()));
            List<JsonObject> rs = rid > 0 && reporters.containsKey(rid) ? Arrays.asList(reporters.get(rid)) : nid > 0 // a story's own reporters
                    ? ids(news.get(nid), "reporterIds").stream().map(reporters::get).collect(Collectors.toList()) : new ArrayList<>(reporters.values());
            p.add("reporters", GSON.toJsonTree(rs));
            if (rs.size() == 1) p.addProperty("otherMessage", rs.get(0).toString()); // the one reporter's header
            return p;
        });
        user("user/updateReporterAsk", c -> { // an answer edited: answerId names the answer
            JsonObject a = found(asks.stream().filter(x -> x.has("replayReporterAsk")
                    && num(x.getAsJsonObject("replayReporterAsk"), "id") == num(c.body, "answerId")).findFirst().orElse(null), "answer");
            myReporter(c, num(a, "reporterId"));
            JsonObject answer = a.getAsJsonObject("replayReporterAsk");
            answer.addProperty("comment", str(c.body, "content"));
            answer.addProperty("status", 2);
            answer.addProperty("createTime", now());
            return answer;
        });
        on("comment/reporterThumbsup", c -> {
            String k = "a" + num(c.body, "askId");
            setLike(k, c.who, !"delete".equals(str(c.body, "type")));
            return obj("supportNum", count(k), "supportNumString", String.valueOf(count(k)));
        });
    }

    // ---- start and sign-in

    private Object init(Call c) {
        long uid = num(c.body, "userId");
        JsonObject s = c.token == null ? null : sessions.get(c.token);
        // the stored login holds only while its token is still bound to that (undeleted) user
        boolean signedIn = uid > 0 && s != null && num(s, "userId") == uid && !deleted.contains(uid);
        if (s == null || !signedIn && num(s, "userId") != 0) {
            c.token = "tk-" + UUID.randomUUID();
            sessions.put(c.token, s = obj("clientLable", c.label, "userId", 0));
        }
        JsonObject init = seed.getAsJsonObject("init").deepCopy();
        init.addProperty("token", c.token);
        if (signedIn) {
            init.addProperty("integralScore", num(users.get(uid), "integralScore"));
            init.add("userGrade", grade(num(users.get(uid), "integralScore")));
        }
        String encoded = NewsServer.encode(init.toString(), str(c.body, "sign"));
        return uid > 0 && !signedIn ? new NewsServer.Coded(LOGIN_EXPIRED, encoded) : encoded;
    }

    private Object login(Call c) {
        String key = str(c.body, "publicKey");
        if (key.isEmpty()) throw new Fail(REFUSED, "no identity");
        JsonObject session = c.token == null ? null : sessions.get(c.token);
        if (session == null) throw new Fail(LOGIN_EXPIRED, "token invalid, please restart the app");
        JsonObject u = users.values().stream().filter(x -> key.equals(str(x, "publicKey")) && !deleted.contains(num(x, "id")))
                .findFirst().orElse(null);
        boolean first = u == null;
        if (first) {
            long id = ++nextId;
            u = obj("id", id, "publicKey", key, "who", "u" + id, "userNick", str(c.body, "userNick"),
                    "userHead", str(c.body, "userHead"), "loginType", 0, "integralScore", 0, "sex", 0);
            users.put(id, u);
        }
        session.addProperty("userId", num(u, "id"));
        return obj("appId", 105, "isFirstLogin", first ? 1 : 0, "loginType", num(u, "loginType"), "sex", num(u, "sex"),
                "userAccount", key, "userHead", str(u, "userHead"), "userId", num(u, "id"), "userRole", u.has("reporterId") ? 2 : 1,
                "email", str(u, "email"));
    }

    private JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        long id = num(u, "id");
        for (String k : new String[]{"who", "publicKey", "encodedPwd"}) v.remove(k);
        v.addProperty("userId", id);
        v.addProperty("userName", str(u, "userNick"));
        v.addProperty("userAccount", str(u, "publicKey"));
        v.add("grade", grade(num(u, "integralScore")));
        if (u.has("reporterId")) v.add("reporter", reporters.get(num(u, "reporterId")));
        if (!u.has("examineStatus")) v.addProperty("examineStatus", 2); // the review of a new name or picture: as seeded, else passed
        return v;
    }

    private JsonObject myReporter(Call c, long id) {
        if (num(c.user, "reporterId") != id || !reporters.containsKey(id)) throw new Fail(REFUSED, "not this reporter");
        return reporters.get(id);
    }

    // ---- columns and lists

    private Object nav(Call c) {
        List<JsonObject> all = columns.values().stream().filter(x -> num(x, "parentId") == 0).collect(Collectors.toList());
        JsonArray mine = navs.get(c.who);
        if (mine == null) {
            mine = new JsonArray();
            for (JsonElement id : seed.getAsJsonArray("userColumns")) mine.add(columns.get(id.getAsLong()));
        }
        Set<Long> chosen = new HashSet<>();
        for (JsonElement e : mine) chosen.add(num(e.getAsJsonObject(), "id"));
        // the columns left to add; the app adds Recommend (4001, 4020) and Popular (4015) itself
        all.removeIf(x -> chosen.contains(num(x, "id")) || Set.of(4001L, 4020L, 4015L).contains(num(x, "type")));
        return obj("defaultColumns", all, "userColumns", mine);
    }

    private Object columnNews(Call c) {
        long id = num(c.body, "columnId");
        int type = (int) num(c.body, "columnType");
        if (id == 0 && type == 4017) // "for you": the recommended list, newest first
            return obj("recommendType", 1, "recommendList", page(c, cards(c, n -> true)));
        if (id == 0 && type != 4001 && type != 4020) { // recommended videos (for one video, or the video tab)
            long self = num(c.body, "newsId");
            return obj("normalList", page(c, cards(c, n -> num(n, "id") != self && n.has("videoUrl"))));
        }
        for (JsonObject s : specials.values()) for (JsonObject col : list(s, "columns")) // a special's section (type 4009): its stories
            if (num(col, "columnId") == id) return obj("normalList", page(c, ids(col, "newsIds").stream().map(i -> card(news.get(i), c)).collect(Collectors.toList())));
        if (id != 0) type = (int) num(found(columns.get(id), "column"), "type");
        Predicate<JsonObject> in = type == 4001 || type == 4017 || type == 4015 ? n -> true
                : n -> num(n, "columnId") == id || num(columns.get(num(n, "columnId")), "parentId") == id;
        List<JsonObject> items = cards(c, in), fixed = items.stream().filter(n -> n.has("position")).collect(Collectors.toList());
        items.removeAll(fixed); // pinned at their position by the app, not in the pages
        return obj("normalList", page(c, items),
                "scorllList", items.stream().filter(n -> n.has("detailImg")).limit(3).collect(Collectors.toList()),
                "topNewsList", items.stream().filter(n -> is(n, "pin")).collect(Collectors.toList()), "topNewsTitle", "Top stories",
                "subColumns", columns.values().stream().filter(s -> num(s, "parentId") == id).collect(Collectors.toList()),
                "fixedNewsList", fixed, "recommendType", 0);
    }

    private List<JsonObject> popular(Call c, Boolean video, int max) {
        return cards(c, n -> video == null || video == n.has("videoUrl")).stream()
                .sorted(Comparator.comparingInt((JsonObject n) -> -clicks.getOrDefault(num(n, "id"), 0))).limit(max)
                .collect(Collectors.toList());
    }

    private JsonObject topic(Call c) {
        JsonObject t = found(topics.get(num(c.body, "topicId", "id")), "topic").deepCopy();
        t.addProperty("shareUrl", base + "h5/topic/" + num(t, "id") + ".html");
        return t;
    }

    private Object special(Call c) {
        JsonObject s = found(specials.get(num(c.body, "id", "specialId")), "special");
        JsonArray cols = new JsonArray();
        int more = 0;
        for (JsonObject col : list(s, "columns")) { // each section's stories of the page asked; past the last, none
            JsonObject p = page(c, ids(col, "newsIds").stream().map(i -> card(news.get(i), c)).collect(Collectors.toList()));
            more |= (int) num(p, "hasMore");
            cols.add(obj("columnId", num(col, "columnId"), "columnName", str(col, "columnName"), "columnType", 4009, "newsList", p.get("data")));
        }
        return obj("id", num(s, "id"), "name", str(s, "name"), "roundup", str(s, "roundup"), "backgroundImage", str(s, "backgroundImage"),
                "shareUrl", base + "h5/news/" + num(s, "id") + ".html", "showType", showType(news.get(num(s, "id"))),
                "isCollect", isSaved(c.who, num(s, "id")), "hasMore", more, "themeColumnList", cols,
                "topicInnerTitleShow", num(s, "topicInnerTitleShow"),
                "reporterListUrl", showType(news.get(num(s, "id"))) == 3041 ? base + "h5/reporters.html" : null); // a reporters' special
    }

    private List<JsonObject> specialNews(Call c, long id) {
        JsonObject s = found(specials.get(id), "special");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject col : list(s, "columns")) for (long i : ids(col, "newsIds")) out.add(card(news.get(i), c));
        return out;
    }

    private Object ranking(Call c) {
        boolean bySpecial = "theme".equals(str(c.body, "type")); // the Specials tab; "topic" for the Topics tab
        Collection<JsonObject> from = bySpecial ? specials.values() : topics.values();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : from) {
            long id = num(t, "id");
            List<JsonObject> own = bySpecial ? specialNews(c, id) : cards(c, n -> num(n, "topicId") == id);
            int score = own.stream().mapToInt(n -> count("n" + num(n, "id")) + clicks.getOrDefault(num(n, "id"), 0)).sum();
            rows.add(obj("id", String.valueOf(id), "name", str(t, "name"), "sourceId", String.valueOf(id), "color", str(t, "color"),
                    "shareUrl", base + (bySpecial ? "h5/news/" : "h5/topic/") + id + ".html", "themeNews", bySpecial && news.containsKey(id) ? card(news.get(id), c) // a special opens itself
                    : own.isEmpty() ? null : own.get(0), "score", score));
        }
        rows.sort(Comparator.comparingLong(r -> -num(r, "score")));
        return obj("data", rows);
    }

    // ---- news as the app reads it

    private List<JsonObject> cards(Call c, Predicate<JsonObject> p) {
        return news.values().stream().filter(p).map(n -> card(n, c)).collect(Collectors.toList());
    }

    private JsonObject card(JsonObject n, Call c) {
        JsonObject v = n.deepCopy();
        long id = num(n, "id");
        int comments = (int) this.comments.stream().filter(m -> num(m, "newsId") == id).count();
        boolean col = isSaved(c.who, id);
        JsonObject column = columns.get(num(n, "columnId"));
        v.addProperty("columnName", str(column, "title"));
        v.addProperty("columnType", num(column, "type"));
        v.addProperty("detailUrl", base + "h5/news/" + id + ".html");
        v.addProperty("shareUrl", base + "h5/news/" + id + ".html");
        v.addProperty("releaseTime", "2025-01-01 08:00:00");
        v.addProperty("publishTime", "2025-01-01 08:00:00");
        v.addProperty("releaseTimeDateType", 1735718400000L);
        v.addProperty("docSource", "Newsroom");
        if (!v.has("blockColor")) v.addProperty("blockColor", "1E6BD6");
        v.addProperty("allowComment", !v.has("allowComment") || is(n, "allowComment"));
        v.addProperty("likesCount", String.valueOf(count("n" + id)));
        v.addProperty("likeStatus", has("n" + id, c.who) ? 1 : 0);
        v.addProperty("commentCount", String.valueOf(comments));
        v.addProperty("comments", String.valueOf(comments));
        v.addProperty("shareCount", String.valueOf(shares.getOrDefault(id, 0)));
        v.addProperty("isCollect", col);
        v.addProperty("newsCollect", col);
        v.addProperty("collectionId", id);
        if (n.has("videoUrl")) v.addProperty("videoPlayUrl", str(n, "videoUrl"));
        if (n.has("videoUrl")) v.addProperty("videoCoverImg", str(n, "detailImg"));
        v.add("relReporterList", GSON.toJsonTree(ids(n, "reporterIds").stream().map(reporters::get).collect(Collectors.toList())));
        v.add("reporterList", v.get("relReporterList")); // a story's reporters; a reporter card lists its people
        v.add("relMediaList", GSON.toJsonTree(ids(n, "mediaIds").stream().map(media::get).collect(Collectors.toList())));
        if (n.has("activeId")) v.add("activeResult", vote(num(n, "activeId"), c.who));
        if (specials.containsKey(id) && !n.has("themeNewsList")) v.add("themeNewsList", GSON.toJsonTree(specialNews(c, id))); // a special card's stories
        return v;
    }

    private JsonObject detail(Call c, JsonObject n) {
        JsonObject v = card(n, c);
        long id = num(n, "id");
        clicks.merge(id, 1, Integer::sum);
        v.addProperty("author", "Newsroom");
        v.addProperty("createTime", "2025-01-01 08:00:00");
        v.addProperty("paragraphTranslation", true);
        v.addProperty("fullTextTranslation", true);
        v.addProperty("fullTextTranslateStatus", 1);
        if (n.has("chTxt"))
            v.add("newsReadResult", obj("chTxt", str(n, "chTxt"), "enTxt", str(n, "enTxt"), "audio", str(n, "audio"),
                    "shareImg", str(n, "detailImg"), "enTxtKeywordStart", num(n, "enTxtKeywordStart"), "enTxtKeywordEnd",
                    num(n, "enTxtKeywordEnd"), "chTxtKeywordStart", num(n, "chTxtKeywordStart"), "chTxtKeywordEnd", num(n, "chTxtKeywordEnd")));
        if (n.has("columnThemeInfo")) {
            JsonObject t = n.getAsJsonObject("columnThemeInfo");
            v.add("relativeColumn", columns.get(num(t, "columnId")));
        }
        v.add("recommendList", GSON.toJsonTree(cards(c, o -> o != n && num(o, "columnId") == num(n, "columnId"))));
        return v;
    }

    private Object vote(Call c) {
        long newsId = num(c.body, "newsId"), active = num(c.body, "activeId");
        JsonObject n = found(news.get(newsId), "news");
        if (num(n, "activeId") != active) throw new Fail(NOT_FOUND, "no such vote");
        Map<String, Set<Long>> done = voters.computeIfAbsent(active, k -> new HashMap<>());
        if (done.containsKey(c.who)) throw new Fail(REFUSED, "you have voted already");
        Set<Long> chosen = ids(c.body, "optionIds");
        JsonObject def = seed.getAsJsonObject("votes").getAsJsonObject(String.valueOf(active));
        Set<Long> valid = list(def, "options").stream().map(o -> num(o, "id")).collect(Collectors.toSet());
        if (chosen.isEmpty() || !valid.containsAll(chosen) || (num(def, "voteType") == 0 && chosen.size() > 1))
            throw new Fail(REFUSED, "not a valid choice");
        done.put(c.who, chosen);
        chosen.forEach(o -> voteCounts.get(active).merge(o, 1, Integer::sum));
        return vote(active, c.who);
    }

    private JsonObject vote(long active, String who) {
        JsonObject def = seed.getAsJsonObject("votes").getAsJsonObject(String.valueOf(active));
        Map<Long, Integer> counts = voteCounts.get(active);
        Set<Long> mine = voters.getOrDefault(active, new HashMap<>()).get(who);
        int total = Math.max(1, counts.values().stream().mapToInt(Integer::intValue).sum());
        int top = counts.values().stream().mapToInt(Integer::intValue).max().orElse(0);
        JsonArray options = new JsonArray();
        for (JsonObject o : list(def, "options")) {
            int n = counts.getOrDefault(num(o, "id"), 0);
            options.add(obj("id", num(o, "id"), "description", str(o, "description"), "percent", n * 100 / total,
                    "quotientStr", String.valueOf(n * 100 / total), "first", n == top, "selected", mine != null && mine.contains(num(o, "id"))));
        }
        return obj("id", active, "voted", mine != null, "voteType", num(def, "voteType"), "stage", num(def, "stage"),
                "startTime", 1735689600000L, "endTime", 4102444800000L, "isEdit", false, "options", options);
    }

    private Object readScore(Call c, String lang) {
        long size = num(c.body, "uploadFileSize");
        if (size <= 0) throw new Fail(REFUSED, "no recording");
        String text = str(c.body, lang + "Txt");
        // a stand-in score: longer recordings of longer texts score higher, within 60..100
        int score = (int) Math.min(100, 60 + Math.min(40, size / 1000 + text.length() / 4));
        String key = c.who + "|" + lang + "|" + num(c.body, "newsId");
        return obj("score", score, "higestScore", bestRead.merge(key, score, Math::max));
    }

    // ---- comments

    private Object addComment(Call c) {
        String text = str(c.body, "content").trim();
        JsonObject n = found(news.get(num(c.body, "newsId")), "news");
        if (text.isEmpty() && ids(c.body, "resourceIds").isEmpty()) throw new Fail(REFUSED, "comment is empty");
        if (n.has("allowComment") && !is(n, "allowComment")) throw new Fail(REFUSED, "comments are closed");
        JsonObject row = obj("newsId", num(n, "id"), "pcomId", num(c.body, "pcomId"), "comment", text,
                "docType", num(c.body, "docType"), "createTime", now());
        JsonArray res = new JsonArray();
        for (long rid : ids(c.body, "resourceIds")) res.add(obj("id", rid, "url", uploadUrl(rid), "width", 100, "height", 100));
        row.add("resources", res);
        JsonObject added = addCommentRow(row, c.user, c.who);
        if (num(n, "contentType") == 1106) // the live room hears of it at once
            onLiveComment.accept(obj("room", "room-" + num(n, "id"), "id", num(added, "id"), "clientLable", c.label,
                    "commentOther", text, "userNick", str(added, "userNick"), "userHead", str(added, "userHead")));
        return true;
    }

    private JsonObject addCommentRow(JsonObject row, JsonObject user, String who) {
        row.addProperty("id", row.has("id") ? num(row, "id") : ++nextId);
        JsonObject parent = comment(num(row, "pcomId"));
        if (num(row, "pcomId") > 0 && parent == null) throw new Fail(NOT_FOUND, "no such comment");
        row.addProperty("rootCommentId", parent == null ? 0 : num(parent, "rootCommentId") > 0 ? num(parent, "rootCommentId") : num(parent, "id"));
        if (parent != null) {
            row.addProperty("replayUserId", num(parent, "userId"));
            row.addProperty("replayUserNick", str(parent, "userNick"));
            row.addProperty("replayUserHead", str(parent, "userHead"));
        }
        withUser(row, user);
        row.addProperty("who", who);
        comments.add(row);
        return row;
    }

    private JsonObject withUser(JsonObject row, JsonObject user) {
        row.addProperty("userId", num(user, "id"));
        row.addProperty("userNick", user == null ? "Guest" : str(user, "userNick"));
        row.addProperty("userHead", user == null ? "" : str(user, "userHead"));
        row.addProperty("userHeadFrame", str(user, "headFrame"));
        row.addProperty("isReporter", user != null && user.has("reporterId"));
        return row;
    }

    private JsonObject comment(long id) {
        return comments.stream().filter(m -> num(m, "id") == id).findFirst().orElse(null);
    }

    private List<JsonObject> roots(long newsId) {
        List<JsonObject> r = comments.stream().filter(m -> num(m, "newsId") == newsId && num(m, "pcomId") == 0).collect(Collectors.toList());
        Collections.reverse(r); // newest first
        return r;
    }

    private List<JsonObject> replies(long rootId) {
        return comments.stream().filter(m -> num(m, "rootCommentId") == rootId).collect(Collectors.toList());
    }

    private List<JsonObject> repliesTo(Call c, String after) {
        return comments.stream().filter(m -> str(comment(num(m, "pcomId")), "who").equals(c.who) && !str(m, "who").equals(c.who)
                && str(m, "createTime").compareTo(after) > 0).collect(Collectors.toList());
    }

    private JsonObject commentPage(Call c, List<JsonObject> rows) {
        return page(c, rows.stream().map(m -> commentView(m, c, num(m, "pcomId") == 0)).collect(Collectors.toList()));
    }

    private JsonObject commentView(JsonObject m, Call c, boolean withReplies) {
        JsonObject v = m.deepCopy();
        String k = "c" + num(m, "id");
        v.remove("who");
        v.addProperty("supportNum", count(k));
        v.addProperty("supportNumString", String.valueOf(count(k)));
        v.addProperty("supportStatus", has(k, c.who) ? 1 : 0);
        v.addProperty("isMine", str(m, "who").equals(c.who) ? 1 : 0);
        List<JsonObject> rs = replies(num(m, "id"));
        v.addProperty("countReply", String.valueOf(rs.size()));
        if (withReplies) {
            List<JsonObject> first = rs.stream().limit(3).map(r -> commentView(r, c, false)).collect(Collectors.toList());
            v.add("replayCommentList", obj("totalCount", rs.size(), "currentPage", 1, "pageCount", 3, "totalPage", 1,
                    "hasMore", rs.size() > 3 ? 1 : 0, "data", first));
        }
        return v;
    }

    private JsonObject askView(JsonObject a, Call c) {
        JsonObject v = a.deepCopy();
        v.remove("who");
        if (v.has("replayReporterAsk")) { // an answer's likes, kept under the answer's id
            JsonObject r = v.getAsJsonObject("replayReporterAsk");
            String k = "a" + num(r, "id");
            r.addProperty("supportNum", count(k));
            r.addProperty("supportStatus", has(k, c.who) ? 1 : 0);
        }
        v.addProperty("reporterName", str(reporters.get(num(a, "reporterId")), "realName"));
        if (news.containsKey(num(a, "newsId"))) v.add("newsListResult", card(news.get(num(a, "newsId")), c));
        return v;
    }

    // ---- bookmarks

    private JsonObject folder(String who, String id) {
        return folders.getOrDefault(who, new ArrayList<>()).stream().filter(f -> str(f, "id").equals(id)).findFirst().orElse(null);
    }

    private boolean isSaved(String who, long id) {
        return saved.getOrDefault(who, new HashMap<>()).values().stream().anyMatch(s -> s.contains(id));
    }

    private List<JsonObject> savedIn(Call c, String folder) {
        Set<Long> ids = saved.getOrDefault(c.who, new HashMap<>()).getOrDefault(folder, new LinkedHashSet<>());
        List<JsonObject> out = ids.stream().map(i -> card(news.get(i), c)).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    private List<JsonObject> savedCards(Call c, Predicate<JsonObject> p) {
        return cards(c, n -> isSaved(c.who, num(n, "id")) && p.test(n));
    }

    // ---- points

    private Object tasks(Call c) {
        List<JsonObject> daily = new ArrayList<>(), basic = new ArrayList<>();
        for (JsonObject t : list(seed, "tasks")) {
            int done = taskDone.getOrDefault(taskKey(c, t), 0);
            JsonObject task = obj("taskName", str(t, "taskName"), "score", num(t, "score"), "limit", str(t, "limit"),
                    "repeatNum", num(t, "repeatNum"), "taskType", str(t, "taskType"), "order", num(t, "order"), "desc", str(t, "taskName"));
            (is(t, "daily") ? daily : basic).add(obj("task", task, "score", num(t, "score"), "addScore", done * num(t, "score"), "num", done));
        }
        long total = num(c.user, "integralScore");
        return obj("userId", num(c.user, "id"), "totalScore", total, "grade", grade(total), "dailyTasks", daily,
                "basicTasks", basic, "gradeRule", seed.get("grades"));
    }

    private Object addPoints(Call c) {
        JsonObject t = list(seed, "tasks").stream().filter(x -> str(x, "taskType").equals(str(c.body, "task"))).findFirst()
                .orElseThrow(() -> new Fail(NOT_FOUND, "no such task"));
        String key = taskKey(c, t);
        int done = taskDone.getOrDefault(key, 0);
        long add = done < num(t, "repeatNum") ? num(t, "score") : 0;
        if (add > 0) taskDone.put(key, done + 1);
        long total = num(c.user, "integralScore") + add;
        c.user.addProperty("integralScore", total);
        return obj("addScore", add, "completed", add == 0 || done + 1 >= num(t, "repeatNum"),
                "completedTips", add > 0 ? "points" : "Task already completed", "totalScore", total, "userGrade", grade(total));
    }

    private String taskKey(Call c, JsonObject t) {
        return num(c.user, "id") + "|" + str(t, "taskType") + (is(t, "daily") ? "|" + now().substring(0, 10) : "");
    }

    private JsonObject grade(long score) {
        JsonObject g = null;
        for (JsonObject x : list(seed, "grades")) if (score >= num(x, "floor")) g = x;
        return g;
    }

    // ---- small helpers

    /** The token last issued to a client label by config/inits; null before its first init. */
    synchronized String token(String label) {
        String t = null;
        for (Map.Entry<String, JsonObject> e : sessions.entrySet()) if (str(e.getValue(), "clientLable").equals(label)) t = e.getKey();
        return t;
    }

    synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Keeps an uploaded file; returns its id and the URL it is served at. */
    synchronized JsonObject upload(String name, byte[] bytes) {
        long id = ++nextId;
        String path = "/uploads/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, bytes);
        return obj("id", id, "url", base + path.substring(1));
    }

    private String uploadUrl(long id) {
        return files.keySet().stream().filter(p -> p.startsWith("/uploads/" + id + "/")).findFirst()
                .map(p -> base + p.substring(1)).orElse(base + "img/upload-" + id + ".png");
    }

    private boolean toggle(String key, String who) {
        boolean on = !has(key, who);
        setLike(key, who, on);
        return on;
    }

    private void setLike(String key, String who, boolean on) {
        Set<String> s = likes.computeIfAbsent(key, k -> new HashSet<>());
        if (on) s.add(who); else s.remove(who);
    }

    private boolean has(String key, String who) {
        return likes.getOrDefault(key, new HashSet<>()).contains(who);
    }

    private int count(String key) {
        return likes.getOrDefault(key, new HashSet<>()).size();
    }

    static JsonObject page(Call c, List<JsonObject> all) {
        int cp = (int) Math.max(1, num(c.body, "currentPage")), pc = (int) num(c.body, "pageCount");
        if (pc <= 0) pc = 10;
        int from = Math.min(all.size(), (cp - 1) * pc), to = Math.min(all.size(), cp * pc);
        return obj("currentPage", cp, "pageCount", pc, "totalCount", all.size(), "totalPage", (all.size() + pc - 1) / pc,
                "hasMore", to < all.size() ? 1 : 0, "data", all.subList(from, to));
    }

    private static <T> T found(T o, String what) {
        if (o == null) throw new Fail(NOT_FOUND, "no such " + what);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : kv[i + 1] instanceof JsonElement
                    ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    static Set<Long> ids(JsonObject o, String k) {
        Set<Long> out = new LinkedHashSet<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsLong());
        return out;
    }

    /** The first of the keys that holds a number (or a numeric string); 0 when none does. */
    static long num(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o == null || !o.has(k) || !o.get(k).isJsonPrimitive()) continue;
            try {
                return o.get(k).getAsLong();
            } catch (NumberFormatException e) {
                // not a number: try the next key
            }
        }
        return 0;
    }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static boolean is(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
    }

    private static int showType(JsonObject n) {
        return (int) num(n, "showType");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The title and text of a news item for its H5 page; null when there is none. */
    synchronized String[] article(long newsId) {
        JsonObject n = news.get(newsId);
        return n == null ? null : new String[]{str(n, "title"), str(n, "content")};
    }

    /** The reporters' list page of a reporters' special: each reporter's picture, name and introduction. */
    synchronized String reporterList() {
        return reporters.values().stream().map(r -> "<p><img src=\"" + str(r, "reporterHead") + "\" alt=\"\"> <b>" + str(r, "realName")
                + "</b> " + str(r, "introduce") + "</p>").collect(Collectors.joining());
    }

    synchronized byte[] skinConfig() {
        return seed.getAsJsonObject("skin").get("AppSkinConfig.json").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    synchronized List<String> skinImages() {
        List<String> out = new ArrayList<>();
        seed.getAsJsonObject("skin").getAsJsonArray("images").forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
