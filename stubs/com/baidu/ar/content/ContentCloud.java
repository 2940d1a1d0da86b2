// Stand-in for Baidu DuMix AR's ContentCloud: the client of the AR case content service. There is no
// content service here: downloading a case by its key makes the case folder <cache>/bdar_cases/<key>
// with a case.json naming the key, reporting progress, then the case, on the main thread. An empty
// key finds no case. Keys asked for are recorded (getRequestedKeys).
package com.baidu.ar.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ContentCloud {

    public interface DownloadListener {
        void onProgress(int progress);

        void onResult(IARCaseInfo caseInfo, boolean success);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> requestedKeys = new ArrayList<>();

    public ContentCloud(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void downloadCase(final String key, final DownloadListener listener) {
        requestedKeys.add(key);
        if (TextUtils.isEmpty(key)) {
            handler.post(() -> listener.onResult(null, false));
            return;
        }
        final File dir = new File(context.getCacheDir(), "bdar_cases/" + key);
        boolean ok;
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "case.json"))) {
                out.write(("{\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            ok = true;
        } catch (IOException e) {
            ok = false;
        }
        final boolean success = ok;
        final IARCaseInfo info = new IARCaseInfo() {
            @Override
            public String getArCasePath() {
                return dir.getAbsolutePath();
            }

            @Override
            public boolean isHardwareSatisfied() {
                return true;
            }

            @Override
            public boolean isRefused() {
                return false;
            }
        };
        handler.post(() -> {
            listener.onProgress(0);
            listener.onProgress(100);
            listener.onResult(info, success);
        });
    }

    public void cancelDownload() {
        handler.removeCallbacksAndMessages(null);
    }

    public List<String> getRequestedKeys() {
        return new ArrayList<>(requestedKeys);
    }
}
