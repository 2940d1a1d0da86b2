// Stand-in for RxDownload 2 (zlc.season.rxdownload2), which no registry serves: downloads a URL to
// savePath/saveName, emitting progress, and completes when the file is written.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Fetches the url with one plain GET, with none of the ranged, resumed or multi-threaded
 * downloading RxDownload does, and writes to a .part file that is renamed once complete.
 */
public class RxDownload {
    private static volatile RxDownload instance;

    private final Context context;

    private RxDownload(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxDownload getInstance(Context context) {
        if (instance == null) {
            synchronized (RxDownload.class) {
                if (instance == null) instance = new RxDownload(context);
            }
        }
        return instance;
    }

    /** A null or empty savePath means the app's download cache folder. */
    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(emitter -> {
            File dir = savePath == null || savePath.isEmpty() ? context.getExternalCacheDir() : new File(savePath);
            if (dir == null) dir = context.getCacheDir();
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                File part = new File(dir, saveName + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1 && !emitter.isDisposed(); ) {
                        out.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new DownloadStatus(done, total < 0 ? done : total));
                    }
                }
                if (emitter.isDisposed()) return;
                File target = new File(dir, saveName);
                if (target.exists()) target.delete();
                if (!part.renameTo(target)) throw new IOException("cannot write " + target);
                emitter.onNext(new DownloadStatus(done, done));
                emitter.onComplete();
            } finally {
                connection.disconnect();
            }
        });
    }
}
