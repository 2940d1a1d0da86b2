/*
 * Connects the update library's HttpManager to the app's own networking. asyncGet ignores its url
 * argument: it builds a CheckUpdateParam, calls checkUpdate through the Retrofit ApiService, and
 * turns a successful result into an UpdateAppBean for the callback. download hands the file fetch
 * to RxDownload and forwards progress, error and completion to the FileCallback. Both pipelines
 * deliver results on the main thread. The class is also Parcelable: parceling writes nothing, and
 * an instance rebuilt from a Parcel takes the application instance as its context.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.igexin.oppo.R;
import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.model.entity.params.CheckUpdateParam;
import net.dravator.xinhuaen.mvp.model.entity.results.BaseResult;
import net.dravator.xinhuaen.mvp.model.entity.results.CheckUpdateResult;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class UpdateAppHttpDelegate implements HttpManager {
    /**
     * Used only to build CheckUpdateParam in asyncGet.
     */
    Context context;

    public UpdateAppHttpDelegate(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull final Callback callback) {
        // The timestamp is the current time in milliseconds as a string, and the device number is
        // left empty.
        CheckUpdateParam p = new CheckUpdateParam(context).addTime(System.currentTimeMillis()+"").deviceNumber("");
        // The resolution joins the param's own width and height with "*", so 1080 and 2340 give
        // "1080*2340".
        CheckUpdateParam resolutionParam = p.deviceResolution(p.clientWidth+"*"+p.clientHeight);
        // RetryWithDelay(2, 3) resubscribes a failing request up to twice, waiting 3 seconds
        // between tries. After that the error reaches onError. observeOn(mainThread) makes every
        // callback below run on the main thread.
        EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(api.ApiService.class)
            .checkUpdate(resolutionParam)
            .subscribeOn(Schedulers.io())
            .retryWhen(new RetryWithDelay(2, 3))
            .doOnSubscribe(UpdateAppHttpDelegate::ignoreSubscription)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(UpdateAppHttpDelegate::onDownloadFinally)
            .subscribe(new Observer<BaseResult<CheckUpdateResult>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseResult<CheckUpdateResult> result) {
                    // Both a success flag and non-null data are required; otherwise the server's
                    // message, possibly null, is passed to onError.
                    if(result.isSuccess() && result.getData() != null){
                        CheckUpdateResult data = result.getData();
                        // Any nonzero updateType marks an update; the flag passed to setConstraint is true
                        // only for type 2.
                        boolean update = data.updateType != 0;

                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        updateAppBean.setUpdate(update);
                        // The default dialog title is the app name from resources.
                        updateAppBean.setUpdateDefDialogTitle(EnApp.getInstance().getString(R.string.app_name));
                        updateAppBean.setApkFileUrl(data.downloadUrl);
                        updateAppBean.setUpdateLog(data.updateContent);
                        updateAppBean.setConstraint(data.updateType==2);
                        callback.onResponse(updateAppBean);
                    }else{
                        callback.onError(result.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport errors that remain after the retries are reported with a null
                    // message, unlike the server-failure path.
                    callback.onError(null);
                }

                @Override
                public void onComplete() {
                }
            });

    }

    /**
     * These two do nothing; they exist only to fill the doFinally and doOnSubscribe slots, and
     * their throws clauses match Action and Consumer.
     */
    private static void onDownloadFinally() throws Exception {
    }

    private static void ignoreSubscription(Disposable disposable) throws Exception {
    }

    @Override
    public void download(@NonNull String url, @NonNull String filePath, @NonNull String fileName, @NonNull final FileCallback callback) {
        // RxDownload takes the save name before the save path, which is why fileName comes before
        // filePath. onBefore fires when the download is subscribed.
        RxDownload.getInstance(EnApp.getInstance())
            .download(url, fileName, filePath)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Disposable disposable) throws Exception {
                    callback.onBefore();
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<DownloadStatus>() {
                @Override
                public void accept(DownloadStatus status) throws Exception {
                    // Multiplying by 1.0f forces float division, so 512 of 2048 gives 0.25. If getTotalSize()
                    // is 0 the ratio is NaN or Infinity rather than an exception.
                    callback.onProgress(status.getDownloadSize()*1.0f/status.getTotalSize(), status.getTotalSize());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The Throwable's message may be null, and it is passed to the callback as is.
                    callback.onError(throwable.getMessage());
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    // On completion the callback gets filePath/fileName, the same location passed
                    // to download.
                    callback.onResponse(new File(filePath+ File.separator+fileName));
                }
            });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No state is written, because context is the only field and it cannot be parceled; the Parcel
     * constructor reads nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Recreated instances always use the application-wide context from EnApp.
     */
    protected UpdateAppHttpDelegate(Parcel in) {
        this.context = EnApp.getInstance();
    }

    /**
     * Parcelable requires this CREATOR; newArray returns an array filled with nulls.
     */
    public static final Parcelable.Creator<UpdateAppHttpDelegate> CREATOR = new Parcelable.Creator<UpdateAppHttpDelegate>() {
        @Override
        public UpdateAppHttpDelegate createFromParcel(Parcel source) {
            return new UpdateAppHttpDelegate(source);
        }

        @Override
        public UpdateAppHttpDelegate[] newArray(int size) {
            return new UpdateAppHttpDelegate[size];
        }
    };
}
