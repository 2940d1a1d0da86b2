/*
 * Keeps one skin package in the app's download area: downloadSkin fetches skin.zip into xi_skin,
 * unzips it into xi_skin/skin, and saves the zip URL in shared preferences only after the unzip
 * succeeds. A later call with the same URL, or with an empty one, skips the network and only
 * checks that the skin folder has entries. If it does, XiSkinEvent is posted on RxBus. If it is
 * empty or missing, the saved URL is cleared so the next call downloads again. Download, unzip and
 * check all run on the RxJava io scheduler, and getSkinFiles reads the unpacked files back as data
 * URIs.
 */
package net.dravator.xinhuaen.app

import android.text.TextUtils
import com.dravator.luck.picture.lib.rxbus2.RxBus
import com.dravator.luck.picture.lib.tools.PictureScanFileUtil
import com.dravator.xinhuasdk.utils.FileUtils
import com.dravator.xinhuasdk.utils.SharedPrefUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import net.dravator.xinhuaen.app.utils.DownloadUtils
import net.dravator.xinhuaen.app.utils.HttpClientHolder
import net.dravator.xinhuaen.mvp.event.XiSkinEvent
import net.dravator.xinhuaen.mvp.model.entity.js.JsMediaFile
import org.reactivestreams.Subscription
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task

/**
 * 皮肤资源包管理：下载 skin zip → 解压到 skin 目录 → 发送 XiSkinEvent；getSkinFiles 返回本地皮肤文件列表。
 */
object SkinManager {
    /**
     * These paths are computed once, when the object is first used, so they follow whatever
     * getDownloadDir returns at that moment.
     */
    private val xiSkinDir = DownloadUtils.getDownloadDir() + File.separator + "xi_skin"
    private const val SKIN_DIR_NAME = "skin"
    private val skinDir = xiSkinDir + File.separator + SKIN_DIR_NAME
    private const val SKIN_ZIP_NAME = "skin.zip"
    private val skinZipPath = xiSkinDir + File.separator + SKIN_ZIP_NAME

    /**
     * 触发皮肤下载。若 URL 为空或与已保存的一致则跳过下载，直接校验本地文件。
     */
    @JvmStatic
    fun downloadSkin(downloadUrl: String) {
        // A matching URL means the package was already unpacked, because the URL is saved only in
        // onUnzipComplete. The check still runs, so skin files deleted since then lead to a
        // cleared URL.
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.equals(downloadUrl, getSavedZipUrl())) {
            checkSkinFiles()
            return
        }
        val task = Task(
            downloadUrl,
            SKIN_ZIP_NAME,
            SKIN_ZIP_NAME,
            xiSkinDir,
            "",
        )
        val downloadObservable = task.download(request = HttpClientHolder)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        // The old zip and skin folder are deleted as soon as the download is subscribed, before
        // any bytes arrive. A failed download only logs, so the skin stays empty and the saved URL
        // is left unchanged.
        val chain = downloadObservable.doOnSubscribe { clearSkinFiles(it) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(Schedulers.io())
        // Progress values are ignored, and only completion moves on to the unzip step.
        chain.subscribe(
            { },
            { it.printStackTrace() },
        ) { onDownloadComplete(task, downloadUrl) }
    }

    private fun clearSkinFiles(subscription: Subscription) {
        FileUtils.deleteFile(skinZipPath)
        FileUtils.deleteDir(skinDir)
    }

    private fun onDownloadComplete(task: Task, downloadUrl: String) {
        // This is the file the task saved, xiSkinDir/skin.zip.
        val zipFile = task.file()
        unzipAndInstall(zipFile.path, downloadUrl)
    }

    private fun getSavedZipUrl(): String {
        // The default is an empty string, so with nothing saved no non-empty URL matches.
        return SharedPrefUtils.getStringSF(EnApp.getInstance(), "xi_skin_zip", "")
    }

    private fun saveZipUrl(url: String) {
        SharedPrefUtils.setStringSF(EnApp.getInstance(), "xi_skin_zip", url)
    }

    private fun unzipObservable(zipFilePath: String): Observable<Void> {
        return Observable.create {
            unzip(zipFilePath, it)
        }
    }

    /**
     * Streams every entry of the zip into skinDir, overwriting files of the same name, and
     * completes the emitter only after the whole archive is read. Any IOException goes to onError,
     * which leads to onUnzipError.
     */
    private fun unzip(zipFilePath: String, emitter: ObservableEmitter<Void>) {
        try {
            // 创建目标目录
            val destinationDir = File(skinDir)
            if (!destinationDir.exists()) {
                destinationDir.mkdirs()
            }

            // 使用ZipInputStream读取ZIP文件
            val zipInputStream = ZipInputStream(FileInputStream(zipFilePath))
            zipInputStream.use { _ ->
            var zipEntry: ZipEntry?

            // 遍历ZIP文件中的每个条目
            while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                val entryFile = File(skinDir, zipEntry!!.name)

                // 跳过会解压到皮肤目录之外的条目
                if (!entryFile.canonicalPath.startsWith(destinationDir.canonicalPath + File.separator)) {
                    continue
                }

                if (zipEntry!!.isDirectory) {
                    // 如果是目录，则创建目录
                    entryFile.mkdirs()
                } else {
                    // 如果是文件，则创建父目录(如果不存在)
                    entryFile.parentFile?.let { parentFile ->
                        if (!parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                    }

                    // 创建文件输出流，并将条目内容复制到文件中
                    FileOutputStream(entryFile).use { fileOutputStream ->
                        val buffer = ByteArray(1024)
                        var length: Int
                        // read returns -1 at the end of the current entry, which ends this copy.
                        // nextEntry then moves the same stream on to the following entry.
                        while (zipInputStream.read(buffer).also { length = it } > 0) {
                            fileOutputStream.write(buffer, 0, length)
                        }
                    }
                }
            }

            // 关闭ZIP文件输入流
            zipInputStream.closeEntry()
            zipInputStream.close()
            }

            emitter.onComplete()
        } catch (e: IOException) {
            emitter.onError(e)
        }

    }

    /**
     * Returns one JsMediaFile for each regular file directly inside skinDir, giving its absolute
     * path, a data URI built from the path and its MIME type, and its name. Subfolders are not
     * walked, and a missing folder gives an empty list. The work runs on the calling thread.
     */
    @JvmStatic
    fun getSkinFiles(): List<JsMediaFile> {
        val fileList = mutableListOf<JsMediaFile>()
        val file = File(skinDir)
        if (file.exists() && file.isDirectory) {
            file.listFiles()?.let {
                var files = mutableListOf<File>()
                for (value in it) {
                    if (value.isFile) {
                        files.add(value)
                    }
                }
                for (value in files) {
                    fileList.add(
                        JsMediaFile(
                            value.absolutePath,
                            DataUriEncoder.toDataUri(
                                value.absolutePath,
                                PictureScanFileUtil.getMimeType(File(value.absolutePath))
                            ),
                            value.name
                        )
                    )
                }
            }
        }
        return fileList
    }

    private fun hasSkinFiles(): Boolean {
        val file = File(skinDir)
        // Any entry counts, whether it is a file or a folder.
        return file.exists() && file.isDirectory && file.listFiles()?.isNotEmpty() == true
    }

    private fun unzipAndInstall(zipFilePath: String, downloadUrl: String) {
        val chain = unzipObservable(zipFilePath)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
        chain.subscribe(
            { },
            { onUnzipError(it) },
        ) { onUnzipComplete(downloadUrl) }
    }

    private fun onUnzipError(it: Throwable) {
        it.printStackTrace()
        // Clearing the URL makes the next call download again. Files already extracted before the
        // error stay in place.
        FileUtils.deleteFile(skinZipPath)
        saveZipUrl("")
    }

    private fun onUnzipComplete(downloadUrl: String) {
        // The URL is saved before the check, so an empty result from the check clears it again.
        FileUtils.deleteFile(skinZipPath)
        saveZipUrl(downloadUrl)
        checkSkinFiles()
    }

    private fun checkSkinFiles() {
        // The value 0 only starts the chain, so that hasSkinFiles runs on the io thread.
        Observable.just(0).map { hasSkinFiles() }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { onSkinCheck(it) },
                { onSkinCheckError(it) },
            )
    }

    private fun onSkinCheck(it: Boolean) {
        if (it) {
            // The event carries no data.
            RxBus.getDefault().post(XiSkinEvent())
        } else {
            saveZipUrl("")
        }
    }

    private fun onSkinCheckError(it: Throwable) {
        it.printStackTrace()
        saveZipUrl("")
    }

}
