/*
 * Resolves app storage folders and downloads a URL into the app's external Downloads folder with
 * rxdownload4. download skips the network when the target file already exists. Otherwise it
 * reports start, progress and result through DownloadCallback, and copies the finished file to the
 * gallery through MediaSaver before onSuccess. File names come from the URL, using rxdownload4's
 * parser first and falling back to getFileName.
 */
package net.dravator.xinhuaen.app.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.dravator.xinhuaen.app.EnApp
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task
import zlc.season.rxdownload4.utils.getFileNameFromUrl

object DownloadUtils {

    /**
     * Android 10+ Scoped Storage（分区存储）
     */
    val isScopedStorage: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun getDownloadDir(): String {
        // Returns an empty string when external storage gives no folder.
        return EnApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path
            ?: ""
    }

    fun getPicturesDir(context: Context?): String {
        // On Android 10 and later with a context, the app's own DCIM folder is used. Otherwise, or
        // when that folder is null, the shared Pictures folder is used.
        if (isScopedStorage && context != null) {
            val appDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            if (appDir != null) return appDir.path
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
    }

    fun getRemoteFileName(imgUrl: String): String? {
        val fileName = getFileNameFromUrl(imgUrl)
        return if (TextUtils.isEmpty(fileName)) {
            getFileName(imgUrl)
        } else {
            fileName
        }
    }

    /**
     * 根据Url返回文件的名称（本地）
     */
    fun getFileName(imgUrl: String): String {
        var url = imgUrl
        //去除hash值和查询参数
        var subPos = url.indexOf('#')
        if (subPos > 0) {
            url = url.substring(0, subPos)
        }
        subPos = url.indexOf('?')
        if (subPos > 0) {
            url = url.substring(0, subPos)
        }

        subPos = url.lastIndexOf('/')
        if (subPos >= 0) {
            url = url.substring(subPos + 1)
        }
        return url
    }


    /**
     * 下载回调
     */
    interface DownloadCallback {
        fun onStart()
        fun onProgress(progress: Float, totalSize: Long)
        fun onSuccess(path: String?)
        fun onError()
    }

    @JvmStatic
    fun download(
        context: Context?,
        videoUrl: String,
        callback: DownloadCallback? = null
    ): Disposable? {
        if (TextUtils.isEmpty(videoUrl)) return null

        // The parser-derived name goes into the task as its name, and getFileName's result becomes
        // the saved file name, which decides where the file lands.
        var remoteFileName = getRemoteFileName(videoUrl)!!
        val fileName = getFileName(videoUrl)
        val task = Task(
            videoUrl,
            remoteFileName,
            fileName,
            getDownloadDir(),
            ""
        )
        val file = task.file()
        // A file already at the save path counts as done. Success is reported at once and null is
        // returned, so callers must accept a null Disposable.
        if (file.exists()) {
            callback?.onSuccess(file.path)
            return null
        }
        return task.download()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                callback?.onStart()
            }.subscribeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // The file is copied to the gallery before onSuccess receives the download path;
                // without a context the app's own is used.
                MediaSaver.saveFileToGallery(context ?: EnApp.getInstance(), task.file(), false)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // For example, 250 of 1000 bytes gives 0.25, so progress is a fraction from 0 to
                // 1, not a percentage. A totalSize of 0 gives NaN or Infinity.
                val percentage = 1.0f * it.downloadSize / it.totalSize
                callback?.onProgress(percentage, it.totalSize)
            }, {
                callback?.onError()
            }) {
                val file = task.file()
                callback?.onSuccess(file.path)
            }
    }
}
