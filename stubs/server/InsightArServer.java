// Stands in for NetEase InsightAR's content server, which can't be had here: what the NEArInsight stand-in
// asks (GET ar/event/<eventId>, ar/cloud, ar/model/<eventId>?cmd=<cmd>) and the resource zips its answers
// name (GET ar/files/…), made from the seed's "ar" part: each event's orientation, files and models (files
// by command), and the cloud recognition's files. ServedApp points NEArInsight here.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class InsightArServer {
    private final JsonObject ar;
    private final String base;

    InsightArServer(String seedText, String base) {
        this.ar = JsonParser.parseString(seedText).getAsJsonObject().getAsJsonObject("ar");
        this.base = base;
    }

    /** Answers the AR paths; null for any other. */
    MockResponse serve(RecordedRequest r) {
        HttpUrl url = r.getRequestUrl();
        List<String> p = url.pathSegments();
        if (!"GET".equals(r.getMethod()) || p.size() < 2 || !p.get(0).equals("ar")) return null;
        boolean zip = p.get(1).equals("files");
        List<String> what = new ArrayList<>(p.subList(zip ? 2 : 1, p.size())); // cloud, event/<id> or model/<id>/<cmd>
        if (zip) {
            String last = what.isEmpty() ? "" : what.remove(what.size() - 1);
            if (!last.endsWith(".zip")) return missing();
            what.add(last.substring(0, last.length() - 4));
        } else if (what.get(0).equals("model") && url.queryParameter("cmd") != null) {
            what.add(url.queryParameter("cmd"));
        }
        JsonObject item = item(what);
        if (item == null) return missing();
        if (zip) return new MockResponse().addHeader("Content-Type", "application/zip").setBody(new Buffer().write(zip(item.getAsJsonObject("files"))));
        HttpUrl.Builder resource = HttpUrl.get(base).newBuilder().addPathSegments("ar/files");
        for (int i = 0; i < what.size(); i++) resource.addPathSegment(what.get(i) + (i == what.size() - 1 ? ".zip" : ""));
        JsonObject answer = NewsBackend.obj("resourceUrl", resource.build().toString());
        if (what.get(0).equals("event")) {
            answer.addProperty("eventId", what.get(1));
            answer.addProperty("orientation", NewsBackend.str(item, "orientation"));
        }
        return json(200, answer);
    }

    /** The seed's cloud, event or event's model the path names; null if it has none. */
    private JsonObject item(List<String> what) {
        JsonObject event = what.size() > 1 ? child(ar, "events", what.get(1)) : null;
        switch (what.get(0)) {
            case "cloud": return what.size() == 1 ? ar.getAsJsonObject("cloud") : null;
            case "event": return what.size() == 2 ? event : null;
            case "model": return what.size() == 3 && event != null ? child(event, "models", what.get(2)) : null;
            default: return null;
        }
    }

    private static JsonObject child(JsonObject o, String group, String key) {
        JsonObject g = o.getAsJsonObject(group);
        return g != null && g.has(key) ? g.getAsJsonObject(key) : null;
    }

    /** The files as a zip: a text file as it stands, a JSON one as its JSON. */
    private static byte[] zip(JsonObject files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> f : files.entrySet()) {
                z.putNextEntry(new ZipEntry(f.getKey()));
                z.write((f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static MockResponse missing() {
        return json(404, NewsBackend.obj("error", "no such AR resource"));
    }

    private static MockResponse json(int status, JsonObject o) {
        return new MockResponse().setResponseCode(status).addHeader("Content-Type", "application/json;charset=utf-8").setBody(o.toString());
    }
}
