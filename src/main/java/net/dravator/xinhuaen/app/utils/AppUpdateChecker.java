/*
 * Implements the update library's HttpManager so its update check and APK download run through the
 * app's own services. asyncGet builds a CheckUpdateParam, calls AppConfigService.checkUpdate
 * through the Retrofit repository, and turns a successful reply into an UpdateAppBean for the
 * library callback. download streams DownloadStatus values from RxDownload and forwards start,
 * progress, error and the finished File to the FileCallback. Both pipelines do their work on the
 * io scheduler and deliver every callback on the Android main thread.
 */
package net.dravator.xinhuaen.app.utils;

import androidx.annotation.NonNull;

import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import api2.AppConfigService;
import net.dravator.dao.model.entity.params.CheckUpdateParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CheckUpdateResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;

import zlc.season.rxdownload2.entity.DownloadStatus;

public class AppUpdateChecker implements HttpManager {

    @Override
    public void asyncGet(@NonNull String new_versionId, @NonNull Callback callback) {
        CheckUpdateParam params = new CheckUpdateParam()
                .addTime("" + System.currentTimeMillis())
                .deviceNumber("");
        // The resolution string joins the param object's own clientWidth and clientHeight with
        // "*", e.g. 1080 and 1920 give "1080*1920". The builder's return value is assigned back so
        // the returned object is the one sent.
        params = params.deviceResolution(params.clientWidth + "*" + params.clientHeight);

        // The first subscribeOn(io) decides where the request runs. The later
        // subscribeOn(mainThread) only moves the doOnSubscribe hook, and observeOn(mainThread)
        // puts onNext and onError, and so the library callback, on the UI thread. RetryWithDelay
        // resubscribes after a failure, so onError is reached only once its retries are used up.
        EnApp.getInstance().getAppComponent()
                .repositoryManager()
                .obtainRetrofitService(AppConfigService.class)
                .checkUpdate(params)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 3))
                .doOnSubscribe(AppUpdateChecker::ignoreSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(AppUpdateChecker::ignoreFinally)
                .subscribe(new Observer<BaseResult<CheckUpdateResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResult<CheckUpdateResult> value) {
                        // A reply counts as usable only when it reports success and carries data.
                        // Otherwise the server's message goes to the callback as the error text.
                        if (value.isSuccess() && value.getData() != null) {
                            CheckUpdateResult result = value.getData();
                            // Any non-zero updateType counts as a newer server version; only
                            // updateType 2 sets the constraint flag.
                            boolean isServiceVersionHigher = result.updateType != 0;
                            // The dialog title always comes from the app_name string resource, not
                            // from the server reply.
                            UpdateAppBean data = new UpdateAppBean();
                            data.setUpdate(isServiceVersionHigher);
                            data.setUpdateDefDialogTitle(EnApp.getInstance().getString(R.string.app_name));
                            data.setApkFileUrl(result.downloadUrl);
                            data.setUpdateLog(result.updateContent);
                            data.setConstraint(result.updateType == 2);
                            callback.onResponse(data);
                        } else {
                            callback.onError(value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures that remain after the retries reach the
                        // library with a null message, unlike server-side failures.
                        callback.onError(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each DownloadStatus emission becomes a progress callback. Completion builds the target File
     * from the same path and name that were passed to RxDownload.
     */
    @Override
    public void download(@NonNull String downloadUrl, @NonNull String fileStorePath, @NonNull String fileName, @NonNull FileCallback callback) {
        zlc.season.rxdownload2.RxDownload.getInstance(EnApp.getInstance())
                .download(downloadUrl, fileName, fileStorePath)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> notifyDownloadStart(callback, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadStatus -> notifyDownloadProgress(callback, downloadStatus)
                        , throwable -> notifyDownloadError(callback, throwable)
                        , () -> notifyDownloadComplete(callback, fileStorePath, fileName));
    }


    /**
     * Hook for doOnSubscribe that calls the callback's onBefore before any progress is reported.
     * The Disposable is not kept, so this class cannot cancel the download.
     */
    private static void notifyDownloadStart(FileCallback callback, Disposable disposable) throws Exception {
        callback.onBefore();
    }

    private static void notifyDownloadProgress(FileCallback callback, DownloadStatus downloadStatus) throws Exception {
        // The 1.0f factor forces float division, e.g. 512 of 2048 gives 0.25; a zero getTotalSize() yields
        // NaN or infinity rather than an exception.
        callback.onProgress(downloadStatus.getDownloadSize() * 1.0f / downloadStatus.getTotalSize(), downloadStatus.getTotalSize());
    }

    /**
     * Passes only the Throwable's message on, which may be null.
     */
    private static void notifyDownloadError(FileCallback callback, Throwable throwable) throws Exception {
        callback.onError(throwable.getMessage());
    }

    /**
     * Joins directory and name with the platform separator, e.g. "/sdcard/dl" and "app.apk" give
     * "/sdcard/dl/app.apk".
     */
    private static void notifyDownloadComplete(FileCallback callback, String fileStorePath, String fileName) throws Exception {
        File file = new File(fileStorePath + File.separator + fileName);
        callback.onResponse(file);
    }

    /**
     * No-op hook for the check request's doOnSubscribe.
     */
    private static void ignoreSubscribe(Disposable disposable) throws Exception {
    }

    /**
     * No-op hook for the check request's doFinally, which runs after either completion or error.
     */
    private static void ignoreFinally() throws Exception {
    }

}
