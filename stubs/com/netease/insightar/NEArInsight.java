// Stand-in for NetEase InsightAR's NEArInsight: the SDK's entry, talking to the AR content server.
// Server (default https://ar.example, see setServerUrl), JSON answers:
//   GET <server>/ar/event/<eventId>           {"eventId", "resourceUrl", "orientation": "PORTRAIT"|"LANDSCAPE"}
//   GET <server>/ar/cloud                     {"resourceUrl"}
//   GET <server>/ar/model/<eventId>?cmd=<cmd> {"resourceUrl"}
// A resource is a zip, downloaded with the AI file downloader and unpacked under
// <files>/insightar/{events/<eventId>, cloud, models/<eventId>/<cmd>}. Every callback runs on the main
// thread.
package com.netease.insightar;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.ai.aifiledownloaderutils.AiFileDownloadListener;
import com.netease.insightar.callback.AbsArInsightDataCallback;
import com.netease.insightar.callback.AbsArInsightDownloadAndDecompress;
import com.netease.insightar.callback.OnArInsightNetworkDataObtainCallback;
import com.netease.insightar.entity.ArInsightDynamicModelResult;
import com.netease.insightar.entity.ArInsightEventResult;
import com.netease.insightar.entity.ArInsightRecoResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NEArInsight {
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_BAD_ANSWER = -3;
    public static final int ERROR_UNZIP = -4;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static String serverUrl = "https://ar.example";

    public static void init(Context ctx, String key, String secret, boolean loadLibrary) {
        context = ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
        AiDownloadManager.initManager(context, null);
    }

    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void getSingleNormalEventResource(final String eventId,
                                                    final OnArInsightNetworkDataObtainCallback<ArInsightEventResult> cb) {
        request("/ar/event/" + Uri.encode(eventId), cb, json -> event(eventId, json));
    }

    public static void loadSingleNormalEventResource(final String eventId,
                                                     final AbsArInsightDataCallback<ArInsightEventResult> cb) {
        request("/ar/event/" + Uri.encode(eventId), cb, json -> {
            ArInsightEventResult result = event(eventId, json);
            if (result.getLocalResourcePath() != null) {
                post(() -> cb.unZipEnd(result.getResourceUrl(), result.getLocalResourcePath()));
            } else {
                fetch(result.getResourceUrl(), dir("events", eventId), cb);
            }
            return result;
        });
    }

    public static void downloadAndUnzipNormalEventResource(ArInsightEventResult data,
                                                           AbsArInsightDownloadAndDecompress cb) {
        if (context == null) {
            post(() -> cb.onDownloadError(data.getResourceUrl(), ERROR_NOT_INITIALIZED, "not initialized"));
            return;
        }
        fetch(data.getResourceUrl(), dir("events", data.getEventId()), cb);
    }

    public static void loadCloudRecoResource(final AbsArInsightDataCallback<ArInsightRecoResult> cb) {
        request("/ar/cloud", cb, json -> {
            ArInsightRecoResult result = new ArInsightRecoResult(json.getString("resourceUrl"));
            fetch(result.getResourceUrl(), dir("cloud"), cb);
            return result;
        });
    }

    public static void loadDynamicModelData(final String eventId, final String cmd,
                                            final AbsArInsightDataCallback<ArInsightDynamicModelResult> cb) {
        request("/ar/model/" + Uri.encode(eventId) + "?cmd=" + Uri.encode(cmd), cb, json -> {
            ArInsightDynamicModelResult result = new ArInsightDynamicModelResult(eventId, cmd, json.getString("resourceUrl"));
            fetch(result.getResourceUrl(), dir("models", eventId, cmd), cb);
            return result;
        });
    }

    private interface Answer<T> {
        T read(JSONObject json) throws JSONException;
    }

    private static <T> void request(final String path, final OnArInsightNetworkDataObtainCallback<T> cb,
                                    final Answer<T> answer) {
        if (context == null) {
            post(() -> cb.onNetworkDataError(ERROR_NOT_INITIALIZED, "not initialized"));
            return;
        }
        executor.execute(() -> {
            JSONObject json;
            try {
                json = new JSONObject(get(serverUrl + path));
            } catch (IOException e) {
                post(() -> cb.onNetworkDataError(ERROR_NETWORK, String.valueOf(e.getMessage())));
                return;
            } catch (JSONException e) {
                post(() -> cb.onNetworkDataError(ERROR_BAD_ANSWER, String.valueOf(e.getMessage())));
                return;
            }
            // The answer reaches the callback before its resource is fetched, as the SDK does.
            post(() -> {
                T result;
                try {
                    result = answer.read(json);
                } catch (JSONException e) {
                    cb.onNetworkDataError(ERROR_BAD_ANSWER, String.valueOf(e.getMessage()));
                    return;
                }
                cb.onNetworkDataSucc(result);
            });
        });
    }

    private static ArInsightEventResult event(String eventId, JSONObject json) throws JSONException {
        File local = dir("events", eventId);
        String[] files = local.list();
        ArInsightEventResult.ScreenOrientation orientation =
                "LANDSCAPE".equalsIgnoreCase(json.optString("orientation"))
                        ? ArInsightEventResult.ScreenOrientation.LANDSCAPE
                        : ArInsightEventResult.ScreenOrientation.PORTRAIT;
        return new ArInsightEventResult(json.optString("eventId", eventId), json.getString("resourceUrl"),
                orientation, files != null && files.length > 0 ? local.getPath() : null);
    }

    /** Downloads the zip at url, then unpacks it into target, reporting each step to cb. */
    private static void fetch(final String url, final File target, final AbsArInsightDownloadAndDecompress cb) {
        final File downloads = new File(context.getCacheDir(), "insightar");
        final String tag = target.getPath();
        AiDownloadManager.getImpl().addDownloadListener(tag, new AiFileDownloadListener() {
            @Override
            public void progress(String t, int progress) {
                cb.onDownloadProgress(url, progress);
            }

            @Override
            public void completed(String t) {
                AiDownloadManager.getImpl().removeDownloadListener(tag, this);
                cb.onDownloadSucc(url);
                cb.unZipStart(url);
                final File zip = new File(downloads, AiDownloadManager.fileName(url));
                executor.execute(() -> {
                    try {
                        unzip(zip, target);
                        post(() -> cb.unZipEnd(url, target.getPath()));
                    } catch (IOException e) {
                        post(() -> cb.onDownloadError(url, ERROR_UNZIP, String.valueOf(e.getMessage())));
                    } finally {
                        zip.delete();
                    }
                });
            }

            @Override
            public void paused(String t) {
                cb.onDownloadPause(url);
            }

            @Override
            public void error(String t, int errCode, String errMsg) {
                AiDownloadManager.getImpl().removeDownloadListener(tag, this);
                cb.onDownloadError(url, errCode, errMsg);
            }

            @Override
            public void cancel(String t) {
                AiDownloadManager.getImpl().removeDownloadListener(tag, this);
            }
        });
        post(() -> cb.onDownloadStart(url));
        AiDownloadManager.getImpl().startDownload(tag, Collections.singletonList(url),
                Collections.singletonList(downloads.getPath()));
    }

    private static File dir(String... parts) {
        File dir = new File(context.getFilesDir(), "insightar");
        for (String part : parts) {
            dir = new File(dir, part.replaceAll("[^A-Za-z0-9._-]", "_"));
        }
        return dir;
    }

    private static void unzip(File zip, File target) throws IOException {
        target.mkdirs();
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestProperty("X-App-Key", appKey == null ? "" : appKey);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void post(Runnable r) {
        handler.post(r);
    }
}
