/*
 * A client for three channels. HTTP requests run on TaskExecutor and report through HttpCallback.
 * File downloads go through AiDownloadManager under task names built from the URL hash, and one
 * shared FileDownloadHandler maps those names back to the URL, timestamp and extension before
 * reporting through DownloadCallback. A mutually authenticated TLS socket, built from key and
 * trust stores opened through CertCache, exchanges length-prefixed frames: sends are queued on one
 * single-thread executor and a receive loop runs on another. The volatile connected flag, shared
 * by these threads, gates both directions.
 */
package com.netease.insightar.commonbase.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.ai.aifiledownloaderutils.AiFileDownloadListener;
import com.netease.insightar.commonbase.device.ErrorCodeMapper;
import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.device.executor.TaskExecutor;
import com.netease.insightar.core.algorithm.ArSdkConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class NetworkClient {
    private static final String TAG = "b";
    private final static String KEY_STORE_FILE = "sarg-client-key.bks";
    private final static String TRUST_STORE_FILE = "sarg-client-trust.bks";
    private static final String CACHE_DIR_NAME = "RendererDownloadCache";
    private static final String IMAGE_DIR_NAME = "bmp";
    private static final String KEY_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String TRUST_PASSWORD = "TRUST_STORE_PASSWORD_PLACEHOLDER";

    /**
     * CODE_DISCONNECTED has no initializer, so it is 0; TcpCallback.onTcpError therefore gets 1
     * after connecting, 0 on disconnect and -1 on failure.
     */
    private static int CODE_SUCCESS = 1, CODE_DISCONNECTED, CODE_ERROR = -1;
    private ExecutorService sendExecutor, receiveExecutor;
    private HttpCallback responseListener;
    /**
     * Maps a task name, the decimal string of url.hashCode(), to its URL. onError writes it, the
     * handler callbacks read it and cancelDownload2 removes it.
     */
    private Map<String, String> taskUrls = new ConcurrentHashMap<>();
    private ReceiveTask receiveTask;
    private Context context;
    private volatile boolean connected = false;
    private FileDownloadHandler fileDownloadHandler;
    private DownloadCallback downloadListener;
    private Socket socket;
    private TcpCallback tcpListener;

    /**
     * Holds the client only weakly; if the client has been collected before the executor runs the
     * task, the data is dropped.
     */
    private static class SendTask implements Runnable {
        private byte[] data;
        private WeakReference<NetworkClient> ownerRef;
        private long timestamp;

        SendTask(NetworkClient owner, byte[] data, long timestamp) {
            this.ownerRef = new WeakReference<>(owner);
            this.data = data;
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            if (ownerRef.get() == null) return;

            ownerRef.get().sendTcpData(data, timestamp);
        }
    }

    /**
     * One instance serves every download. The timestamp and extension for each task are kept in
     * sparse arrays keyed by url.hashCode(), and parsing the task name restores that key, e.g. a
     * hash of -12345 gives the name "-12345" and the key -12345L.
     */
    private class FileDownloadHandler implements AiFileDownloadListener {
        private WeakReference<NetworkClient> ownerRef;
        private LongSparseArray<Long> longExtras = new LongSparseArray<>();
        private LongSparseArray<String> stringExtras = new LongSparseArray<>();

        private long getLongExtra(String taskId) {
            // An empty id maps to key 0, and a missing entry yields timestamp 0.
            long key = TextUtils.isEmpty(taskId) ? 0 : Long.parseLong(taskId);
            return longExtras.indexOfKey(key) >= 0 ? longExtras.get(key) : 0;
        }

        void putLongExtra(long key, long value) {
            longExtras.put(key, value);
        }

        void putStringExtra(long key, String value) {
            stringExtras.put(key, value);
        }

        FileDownloadHandler(NetworkClient owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        private String getFileExtension(String taskId) {
            long key = TextUtils.isEmpty(taskId) ? 0 : Long.parseLong(taskId);
            // Falls back to bmp when nothing is stored; a value without a dot gets one prepended,
            // so "png" becomes ".png" and ".png" stays unchanged.
            String extension = stringExtras.indexOfKey(key) < 0 ? "bmp" : stringExtras.get(key);
            return extension.contains(".") ? extension : "." + extension;
        }

        @Override
        public void completed(final String taskId) {
            if (downloadListener == null) return;

            final String url = taskUrls.get(taskId);
            String name = getFileName(url);
            // When no name can be derived from the URL, the task id followed by the current millis
            // is used instead.
            name = TextUtils.isEmpty(name) ? "" + taskId + System.currentTimeMillis() : name;
            final String finalName = name;
            // Built with the same getCacheDir and getFileName as the download path, so it points
            // where the downloader saved the file.
            final String localPath = getCacheDir() + name;
            final long timestamp = getLongExtra(taskId);
            // A converted file goes into the bmp directory under the text before the first dot
            // plus the stored extension; "tex.jpg" with extension "png" becomes bmpDir +
            // "tex.png". Conversion and its report run on TaskExecutor.
            if (ErrorCodeMapper.needsConversion(name)) {
                final String extension = getFileExtension(taskId);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final String imageDirName = getImageDir();
                        String newName = imageDirName + finalName.substring(0, finalName.indexOf(".")) + extension;
                        String newPath = ErrorCodeMapper.convert(localPath, newName);
                        downloadListener.onError(url, newPath, timestamp);
                    }
                });

            } else {
                // A finished download reaches the listener through DownloadCallback.onError, which
                // carries the local file path.
                downloadListener.onError(url, localPath, timestamp);
            }
        }

        @Override
        public void error(String taskId, int error_code, String error_msg) {
            if (downloadListener == null) return;

            long timestamp = getLongExtra(taskId);
            // Failures reach the listener through onComplete, with the numeric code passed as a
            // string.
            downloadListener.onComplete(taskUrls.get(taskId), String.valueOf(error_code), error_msg, timestamp);
        }

        @Override
        public void paused(String s) {

        }

        @Override
        public void cancel(String s) {

        }

        @Override
        public void progress(String taskId, int i) {
            if (downloadListener == null) return;

            long timestamp = getLongExtra(taskId);
            // Dividing by 100 scales the reported value, so 45 becomes 0.45.
            downloadListener.onProgress(taskUrls.get(taskId), i / 100f, timestamp);
        }
    }

    /**
     * A single instance is reused by every startReceiving call, which sets its timestamp just
     * before submitting it. It delivers frames while connected; when a read returns null the loop
     * ends and CODE_DISCONNECTED is reported, after the CODE_ERROR that receiveTcpData already
     * sent.
     */
    private class ReceiveTask implements Runnable {
        private WeakReference<NetworkClient> ownerRef;
        private long timestamp;

        ReceiveTask(NetworkClient owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            if (ownerRef.get() == null) return;
            // With no TCP listener set, nothing is read at all.
            if (tcpListener == null) return;

            while (ownerRef.get().connected) {
                byte[] data = ownerRef.get().receiveTcpData(timestamp);
                if (data == null) break;
                tcpListener.onTcpData(data, timestamp);
            }
            tcpListener.onTcpError(CODE_DISCONNECTED, "TCP connection has disconnected", timestamp);
        }
    }

    public NetworkClient(Context context) {
        // Holding the application context keeps the client from retaining an activity.
        this.context = context.getApplicationContext();
        // Both executors are single-threaded, so frames leave in submission order and a second
        // receive loop only queues behind the first.
        sendExecutor = Executors.newSingleThreadExecutor();
        receiveExecutor = Executors.newSingleThreadExecutor();
        fileDownloadHandler = new FileDownloadHandler(this);
        receiveTask = new ReceiveTask(this);
    }

    private KeyStore loadClientKeyStore() {
        return loadKeyStore(KEY_STORE_FILE, KEY_PASSWORD);
    }

    private String getImageDir() {
        String res = getCacheDir() + IMAGE_DIR_NAME + File.separator;
        File targetDir = new File(res);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        return res;
    }

    private KeyStore loadTrustStore() {
        return loadKeyStore(TRUST_STORE_FILE, TRUST_PASSWORD);
    }

    private String getFileName(String urlString) {
        int indexSlash = urlString.lastIndexOf("/");
        int indexQm = urlString.indexOf("?");
        if (indexQm != -1 && indexQm <= indexSlash) {
            return null;
        } else {
            return urlString.substring(indexSlash
                    + 1, indexQm == -1 ? urlString.length() : indexQm);
        }
    }

    /**
     * Depends on ArSdkConfig's resource save group, so changing that group moves both where
     * downloads are saved and where completed() looks for them.
     */
    private String getCacheDir() {
        String saveDir =  ArSdkConfig.getInstance().getResourceSaveGroup();
        return FileUtils.getRootDir(context) + File.separator + saveDir +File.separator+ CACHE_DIR_NAME + File.separator;
    }

    public void closeSocket() {
        Logger.d(TAG, "shut down socket connection");
        // The flag is cleared only after close succeeds; an unconnected or null socket is left
        // untouched.
        if (socket != null && socket.isConnected()) {
            try {
                socket.close();
                connected = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Going through CertCache lets a downloaded store take precedence over the bundled asset.
     * Returns null if no stream opens or loading fails, and the stream is closed in both cases.
     */
    private KeyStore loadKeyStore(String keyStoreFile, String keyPassword) {
        KeyStore ks = null;

        // 优先加载本地的证书
        InputStream in = CertCache.getInstance().openCertStream(keyStoreFile,context);

        try {
            if (in != null) {
                ks = KeyStore.getInstance(KeyStore.getDefaultType());
                ks.load(in, keyPassword.toCharArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        return ks;
    }

    /**
     * Returns null on any failure, and connectTcp then passes null key managers to
     * SSLContext.init.
     */
    private KeyManagerFactory createKeyManagerFactory() {
        KeyManagerFactory factory;
        try {
            factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(loadClientKeyStore(), KEY_PASSWORD.toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return factory;
    }

    private TrustManagerFactory createTrustManagerFactory() {
        TrustManagerFactory factory;
        try {
            factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(loadTrustStore());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return factory;
    }

    /**
     * Blocks the calling thread; onComplete runs it on TaskExecutor. A 200 reply delivers the body
     * with its lines joined without separators, any other status delivers the status message, and
     * an IOException delivers CODE_ERROR with the exception message.
     */
    private void sendHttpRequest(String url, String method, String params,
                                 long timestamp) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod(method);
            // Only POST writes params as a UTF-8 JSON body; for other methods params is ignored.
            if ("POST".equals(method)) {
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                final OutputStream os = conn.getOutputStream();
                final BufferedWriter osw = new BufferedWriter(new OutputStreamWriter(os,
                        StandardCharsets.UTF_8));
                osw.write(params);
                osw.close();
            }

            final int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                final InputStream is = conn.getInputStream();
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                while ((line = br.readLine()) != null) {
                    responseBuilder.append(line);
                }
                br.close();
                final String response = responseBuilder.toString();

                if (responseListener != null)
                    responseListener.onHttpResponse(responseCode, null, response, timestamp);
            } else {
                if (responseListener != null)
                    responseListener.onHttpResponse(responseCode, conn.getResponseMessage(),
                            null, timestamp);
            }
        } catch (IOException e) {
            // Also a bad URL or method (MalformedURLException, ProtocolException).
            e.printStackTrace();
            if (responseListener != null)
                responseListener.onHttpResponse(CODE_ERROR, e.getMessage(), null, timestamp);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Each frame is a 4-byte big-endian length followed by the payload, matching receiveTcpData: 3
     * bytes go out as 00 00 00 03 and then the data.
     */
    private void sendTcpData(byte[] data, long timestamp) {
        try {
            OutputStream out = socket.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            dos.writeInt(data.length);
            dos.write(data);
            dos.flush();
        } catch (IOException e) {
            Logger.e(TAG, "send Tcp Data failed");
            if (tcpListener != null) tcpListener.onTcpError(CODE_ERROR, "xxxx", timestamp);
            e.printStackTrace();
        }
    }

    public void clearImageCache() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDirectory(new File(getImageDir()));
            }
        });
    }

    /**
     * Reads one frame: the length, then readFully blocks until that many bytes arrive. Every
     * failure clears connected, reports CODE_ERROR and returns null, which ends the receive loop.
     * An idle read beyond the socket timeout throws SocketTimeoutException, an IOException rather
     * than a SocketException, so it takes the second branch.
     */
    private byte[] receiveTcpData(long timestamp) {
        if (socket == null || !socket.isConnected()) return null;
        try {
            InputStream in = socket.getInputStream();
            DataInputStream dis = new DataInputStream(in);
            int len = dis.readInt();
            byte[] data = new byte[len];
            dis.readFully(data, 0, len);
            return data;
        } catch (SocketException e) {
            connected = false;
            if (tcpListener != null)
                tcpListener.onTcpError(CODE_ERROR, e.getMessage(), timestamp);
        } catch (IOException e) {
            connected = false;
            if (tcpListener != null) tcpListener.onTcpError(CODE_ERROR, e.getMessage(), timestamp);
            Logger.e(TAG, "receive Data failed");
            e.printStackTrace();
        }

        return null;
    }

    public void startReceiving(long timestamp) {
        Logger.d(TAG, "start receive Tcp Data");
        // Returns silently unless the socket is connected and the flag is set.
        if (socket == null || !socket.isConnected() || !connected)
            return;

        receiveTask.setTimestamp(timestamp);
        receiveExecutor.submit(receiveTask);
    }

    public void setDownloadListener(DownloadCallback downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setResponseListener(HttpCallback responseListener) {
        this.responseListener = responseListener;
    }

    public void setTcpListener(TcpCallback listener) {
        this.tcpListener = listener;
    }

    public void cancelDownload2(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("InsightUtil", "Download Url is invalid");
            return;
        }

        // Recomputed from the URL hash so it matches the task name onError registered.
        String taskName = String.valueOf(url.hashCode());
        taskUrls.remove(taskName);
        AiDownloadManager.getImpl().cancelDownload(taskName);
        AiDownloadManager.getImpl().removeDownloadListener(taskName, fileDownloadHandler);
    }

    /**
     * 连接到Tcp
     *
     * @param host ip地址
     * @param port 端口号
     */
    public void connectTcp(final String host, final int port, final long timestamp) {
        // Connection work runs on TaskExecutor. Success is also reported through onTcpError, with
        // CODE_SUCCESS, before the receive loop starts.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d(TAG, "startTcpConnect");
                    SSLContext ctx = SSLContext.getInstance("TLS");
                    // When a factory cannot be built, null managers are passed for that side.
                    ctx.init(createKeyManagerFactory() == null ? null :
                                    createKeyManagerFactory().getKeyManagers(),
                            createTrustManagerFactory() == null ? null :
                                    createTrustManagerFactory().getTrustManagers(), null);
                    SocketFactory factory = ctx.getSocketFactory();
                    socket = factory.createSocket(host, port);
                    // Checks the host against the certificate in the TLS session using the
                    // platform's default verifier. SSLPeerUnverifiedException is an IOException,
                    // so a mismatch lands in the catch below and the listener gets CODE_ERROR.
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket) socket).getSession())) {
                        socket.close();
                        throw new SSLPeerUnverifiedException("Certificate does not match host " + host);
                    }
                    socket.setKeepAlive(true);
                    // A read that waits 100000 ms without data fails in receiveTcpData and ends
                    // the connection.
                    socket.setSoTimeout(100000);
                    connected = true;
                    if (tcpListener != null) tcpListener.onTcpError(CODE_SUCCESS, null, timestamp);
                    startReceiving(timestamp);
                } catch (IOException e) {
                    Logger.e(TAG, "startTcpConnect failed");
                    connected = false;
                    if (tcpListener != null) tcpListener.onTcpError(CODE_ERROR, e.getMessage(), timestamp);
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException | KeyManagementException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载资源
     *
     * @param url 资源地址
     */
    public void onError(String url, String extension, long timestamp) {
        if (TextUtils.isEmpty(url)) {
            Logger.e("InsightUtil", "Download Url is invalid");
            return;
        }

        // URLs with equal hashes share one task name, and the first URL stored under a name is the
        // one kept in taskUrls.
        String taskName = String.valueOf(url.hashCode());
        List<String> urls = new ArrayList<>();
        urls.add(url);
        List<String> paths = new ArrayList<>();
        paths.add(getCacheDir());
        if (!taskUrls.containsKey(taskName))
            taskUrls.put(taskName, url);

        AiDownloadManager.getImpl().startDownload(taskName, urls, paths);
        // The extras are keyed by the same hash the handler recovers by parsing the task name.
        fileDownloadHandler.putLongExtra(url.hashCode(), timestamp);
        fileDownloadHandler.putStringExtra(url.hashCode(), extension);
        AiDownloadManager.getImpl().addDownloadListener(taskName, fileDownloadHandler);
    }

    /**
     * 发送http协议请求
     *
     * @param url    请求地址
     * @param method 请求方式
     * @param params 请求参数
     */
    public void onComplete(String url, String method, String params, long timestamp) {
        // The HTTP callback is invoked on the TaskExecutor thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                sendHttpRequest(url, method, params, timestamp);
            }
        });
    }

    /**
     * 发送TcpData
     */
    public void onTcpData(byte[] data, long timestamp) {
        // Queues the frame only while connected; otherwise it reports CODE_DISCONNECTED at once
        // and drops the data.
        if (socket != null && socket.isConnected() && connected) {
            sendExecutor.submit(new SendTask(this, data, timestamp));
        } else if (tcpListener != null) {
            tcpListener.onTcpError(CODE_DISCONNECTED,
                    "TCP connection has disconnected", timestamp);
        }
    }

    /**
     * As FileDownloadHandler calls it, onError receives the local path of a finished download and
     * onComplete receives the failure code and message.
     */
    public interface DownloadCallback {
        void onProgress(String url, float progress, long timestamp);

        void onError(String url, String filePath, long timestamp);

        void onComplete(String url, String code, String msg, long timestamp);
    }

    public interface HttpCallback {
        void onHttpResponse(int code, String error, String response, long timestamp);
    }

    /**
     * onTcpError carries the connection status as well, including code 1 when a connection
     * succeeds.
     */
    public interface TcpCallback {
        void onTcpData(byte[] data, long timestamp);

        void onTcpError(int code, String msg, long timestamp);
    }
}
