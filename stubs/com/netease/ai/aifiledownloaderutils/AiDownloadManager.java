// Stand-in for the NetEase AI file downloader's AiDownloadManager: downloads each URL of a task over
// HTTP into its folder (file name from the URL's path), in a background thread, and reports progress
// (percent of the task's bytes), completion, pause, cancel or the failure to the task's listeners on
// the main thread.
package com.netease.ai.aifiledownloaderutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AiDownloadManager {
    public static final int ERROR_BAD_REQUEST = -1;
    public static final int ERROR_IO = -2;

    private static AiDownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, List<AiFileDownloadListener>> listeners = new HashMap<>();
    private final Map<String, String> stops = new HashMap<>();
    private Context context;

    public static synchronized void initManager(Context context, Object options) {
        getImpl().context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized AiDownloadManager getImpl() {
        if (instance == null) {
            instance = new AiDownloadManager();
        }
        return instance;
    }

    public synchronized void addDownloadListener(String tag, AiFileDownloadListener listener) {
        List<AiFileDownloadListener> list = listeners.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(tag, list);
        }
        list.add(listener);
    }

    public synchronized void removeDownloadListener(String tag, AiFileDownloadListener listener) {
        List<AiFileDownloadListener> list = listeners.get(tag);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void startDownload(String tag, List<String> urls, List<String> dirs) {
        startDownload(tag, 1, urls, dirs);
    }

    public void startDownload(final String tag, int threadCount, final List<String> urls, final List<String> dirs) {
        synchronized (this) {
            stops.remove(tag);
        }
        if (urls == null || dirs == null || urls.size() != dirs.size() || urls.isEmpty()) {
            report(tag, l -> l.error(tag, ERROR_BAD_REQUEST, "urls and folders do not match"));
            return;
        }
        executor.execute(() -> run(tag, urls, dirs));
    }

    public synchronized void pauseDownload(String tag) {
        stops.put(tag, "pause");
    }

    public synchronized void cancelDownload(String tag) {
        stops.put(tag, "cancel");
    }

    private synchronized String stopOf(String tag) {
        return stops.get(tag);
    }

    private void run(final String tag, List<String> urls, List<String> dirs) {
        long done = 0;
        long total = 0;
        int lastPercent = -1;
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            File target = new File(dirs.get(i), fileName(url));
            File part = new File(target.getPath() + ".part");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                final int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    report(tag, l -> l.error(tag, code, "HTTP " + code));
                    return;
                }
                long length = conn.getContentLengthLong();
                total += length > 0 ? length : 0;
                target.getParentFile().mkdirs();
                byte[] buffer = new byte[8192];
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        String stop = stopOf(tag);
                        if (stop != null) {
                            part.delete();
                            report(tag, "pause".equals(stop) ? l -> l.paused(tag) : l -> l.cancel(tag));
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            report(tag, l -> l.progress(tag, percent));
                        }
                    }
                }
                if (target.exists()) {
                    target.delete();
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
            } catch (final IOException e) {
                part.delete();
                report(tag, l -> l.error(tag, ERROR_IO, String.valueOf(e.getMessage())));
                return;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        report(tag, l -> l.progress(tag, 100));
        report(tag, l -> l.completed(tag));
    }

    private interface Event {
        void send(AiFileDownloadListener listener);
    }

    private void report(final String tag, final Event event) {
        handler.post(() -> {
            List<AiFileDownloadListener> list;
            synchronized (AiDownloadManager.this) {
                list = listeners.get(tag);
            }
            if (list != null) {
                for (AiFileDownloadListener l : list) {
                    event.send(l);
                }
            }
        });
    }

    /** The last segment of the URL's path, or "download" when it has none. */
    public static String fileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }
}
