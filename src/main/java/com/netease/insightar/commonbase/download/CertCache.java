/*
 * A singleton that supplies certificate store files as streams, preferring copies downloaded into
 * a cache directory under the app root and otherwise opening the same name from the packaged
 * assets. downloadCert wipes that directory, downloads one archive into it through
 * AiDownloadManager, and on completion unzips it on TaskExecutor, deletes the archive and records
 * the update time in ArSdkConfig. openCertStream looks in the cache only while that recorded time
 * is nonzero.
 */
package com.netease.insightar.commonbase.download;

import android.content.Context;
import android.text.TextUtils;

import com.netease.ai.aifiledownloaderutils.AiDownloadManager;
import com.netease.ai.aifiledownloaderutils.AiFileDownloadListener;
import com.netease.insightar.commonbase.device.FileUtils;
import com.netease.insightar.commonbase.device.Logger;
import com.netease.insightar.commonbase.device.executor.TaskExecutor;
import com.netease.insightar.core.algorithm.ArSdkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CertCache {
    private static volatile CertCache instance;

    static final String TAG = "a";
    private static final String CERT_DOWNLOAD_TAG = "cert_download_tag", CERT_DIR_NAME =  "certCache";

    /**
     * Every call takes the lock on ArSdkConfig.class, so the null check and creation cannot race
     * between threads.
     */
    public static CertCache getInstance(){
        synchronized (ArSdkConfig.class) {
            if (instance == null) {
                instance = new CertCache();
            }
        }
        return instance;
    }

    private String getCertDir(Context context) {
        // Ends with a separator so a file name can be appended directly, giving root +
        // "/certCache/" + name.
        return FileUtils.getRootDir(context) + File.separator + CERT_DIR_NAME +File.separator;
    }

    /**
     * Between a wipe in downloadCert and a successful unzip, the recorded time can still be
     * nonzero while the file is gone, and then the asset copy is used. Returns null when neither
     * source can be opened. The caller must close the returned stream.
     */
    InputStream openCertStream(String fileName , Context context){
        if (ArSdkConfig.getInstance().getCertUpdateTime() != 0){
            String certDirPath =  getCertDir(context);
            File f = new File(certDirPath,fileName);
            if (f.exists()){
                try {
                    return new FileInputStream(f);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Skips the download when updateTime equals the recorded time or url is empty.
     */
    public void downloadCert(final long  updateTime,final String url,Context context){

        // 避免重复下载
        if (  updateTime == ArSdkConfig.getInstance().getCertUpdateTime() || TextUtils.isEmpty(url)){
            return;
        }
        List<String> paths = new ArrayList<>();
        // base dir
        final String downloadDir = getCertDir(context);

        // Deleting first removes certificates from any earlier update, so only files from this
        // archive remain.
        FileUtils.deleteDirectory(new File(downloadDir));
        paths.add(downloadDir);

        List<String> urls = new ArrayList<>();
        urls.add(url);

        AiDownloadManager.getImpl().addDownloadListener(CERT_DOWNLOAD_TAG, new AiFileDownloadListener() {
            @Override
            public void cancel(String s) {

            }

            @Override
            public void completed(String s) {
                Logger.d(TAG,"cert download completed... " + s);
                // The listener removes itself on both completion and error, so it does not stay
                // registered under the shared tag.
                AiDownloadManager.getImpl().removeDownloadListener(CERT_DOWNLOAD_TAG,this);

                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The archive is looked up under the file name derived from the URL
                            // inside downloadDir; unzipping runs on TaskExecutor rather than in
                            // the listener callback.
                            File zippedFile = new File(downloadDir,FileUtils.getFileName(url));
                            FileUtils.unzip(zippedFile.getAbsolutePath(),downloadDir);
                            FileUtils.deleteFile(zippedFile);
                            // Recorded last, so the time advances only when unzip and deletion
                            // succeed; after an exception it stays unchanged and a later call with
                            // the same updateTime downloads again.
                            ArSdkConfig.getInstance().setCertUpdateTime(updateTime);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d(TAG,"cert unzip failed... " + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void error(String s, int i, String s1) {
                Logger.e(TAG,"cert download error... " +s);
                AiDownloadManager.getImpl().removeDownloadListener(CERT_DOWNLOAD_TAG,this);
            }

            @Override
            public void paused(String s) {

            }

            @Override
            public void progress(String s, int i) {

            }
        });

        AiDownloadManager.getImpl().startDownload(CERT_DOWNLOAD_TAG,urls,paths);
    }
}
