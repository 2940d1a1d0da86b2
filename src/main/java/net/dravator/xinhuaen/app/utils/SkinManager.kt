/*
 * Downloads a skin archive, unpacks it under the download folder, checks every expected file and
 * then serves skin colors and flags read from its JSON config. switchSkin starts the flow: a new
 * URL goes through download, unzipAndApply and loadSkin, while an empty or already-saved URL goes
 * straight to loadSkin. openAppSkin is forced false while this work runs and turns true only in
 * onAllChecked, after every path in skinFilePaths passes isValidFile, which also refills
 * skinConfigMap. The URL stored in shared preferences marks an installed skin and is cleared on
 * failure, so the next call downloads again. Download and unzip failures, and loads run with
 * postEvent true, post an AppSkinEvent through RxBus so listeners can re-read the getters.
 */
package net.dravator.xinhuaen.app.utils

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.dravator.luck.picture.lib.rxbus2.RxBus
import com.dravator.xinhuasdk.utils.FileUtils
import com.dravator.xinhuasdk.utils.SharedPrefUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import net.dravator.dao.utils.SdkInitManager
import net.dravator.xinhuaen.app.EnApp
import net.dravator.xinhuaen.mvp.event.AppSkinEvent
import org.reactivestreams.Subscription
import zlc.season.rxdownload4.Progress
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task

object SkinManager {
    // 是否开放app皮肤功能
    private var openAppSkin = false

    /**
     * Passed to the download Task and also used to build skinZipPath, which the cleanup steps
     * delete.
     */
    private const val skinZipName: String = "skin.zip"
    private const val skinDirName: String = "skin"

    /**
     * All skin paths hang off this root: the archive sits at skinRootDir/skin.zip and its contents
     * are unpacked into skinRootDir/skin/.
     */
    private val skinRootDir: String =
        DownloadUtils.getDownloadDir() + File.separator + "app_skin"
    private val skinDir = skinRootDir + File.separator + skinDirName
    /**
     * Ends with a separator so the file paths below are plain concatenations, e.g. skinDirPrefix +
     * "AppSkinConfig.json".
     */
    private val skinDirPrefix = skinDir + File.separator
    private val skinZipPath = skinRootDir + File.separator + skinZipName

    /**
     * Listed first in skinFilePaths, so the config is parsed before any image is checked; the
     * getters read the map this parse fills.
     */
    private val appSkinConfigPath = "${skinDirPrefix}AppSkinConfig.json"
    /**
     * Each png path below must decode as a bitmap for the skin to be accepted; one missing or
     * broken image rejects the whole skin.
     */
    private val tabHomeNormalPath = "${skinDirPrefix}500_xhs_tab_Home_normal@3x.png"
    private val tabHomeNormalDarkPath = "${skinDirPrefix}500_xhs_tab_Home_normal_dark@3x.png"
    private val tabHomeSelectedPath = "${skinDirPrefix}500_xhs_tab_Home_selected@3x.png"
    private val tabPhotoNormalPath = "${skinDirPrefix}500_xhs_tab_Photo_normal@3x.png"
    private val tabPhotoNormalDarkPath = "${skinDirPrefix}500_xhs_tab_Photo_normal_dark@3x.png"
    private val tabPhotoSelectedPath = "${skinDirPrefix}500_xhs_tab_Photo_selected@3x.png"
    private val tabVideoNormalPath = "${skinDirPrefix}500_xhs_tab_Video_normal@3x.png"
    private val tabVideoNormalDarkPath = "${skinDirPrefix}500_xhs_tab_Video_normal_dark@3x.png"
    private val tabVideoSelectedPath = "${skinDirPrefix}500_xhs_tab_Video_selected@3x.png"
    private val tabXinhuaNormalPath = "${skinDirPrefix}500_xhs_tab_Xinhua_normal@3x.png"
    private val tabXinhuaNormalDarkPath = "${skinDirPrefix}500_xhs_tab_Xinhua_normal_dark@3x.png"
    private val tabXinhuaSelectedPath = "${skinDirPrefix}500_xhs_tab_Xinhua_selected@3x.png"
    private val topNewsTitlePath = "${skinDirPrefix}xhs_topNews_title@3x.png"
    private val topNewsTitleDarkPath = "${skinDirPrefix}xhs_topNews_title_dark@3x.png"
    private val xinhuaNewsIconPath = "${skinDirPrefix}500_xhs_xinhua_news@3x.png"
    private val xinhuaNewsIconDarkPath = "${skinDirPrefix}500_xhs_xinhua_news_dark@3x.png"
    private val navSearchPath = "${skinDirPrefix}500_xhs_nav_search@3x.png"
    private val navSearchDarkPath = "${skinDirPrefix}500_xhs_nav_search_dark@3x.png"
    private val channelTopBgPath = "${skinDirPrefix}500_xhs_channel_top_bg@3x.png"
    private val channelTopBgDarkPath = "${skinDirPrefix}500_xhs_channel_top_bg_dark@3x.png"

    /**
     * 皮肤配置项map
     */
    private val skinConfigMap = mutableMapOf<String, String>()

    /**
     * 皮肤内涉及的资源文件路径名contants
     */
    val skinFilePaths: List<String> = listOf(
        appSkinConfigPath,
        tabHomeNormalPath,
        tabHomeNormalDarkPath,
        tabHomeSelectedPath,
        tabPhotoNormalPath,
        tabPhotoNormalDarkPath,
        tabPhotoSelectedPath,
        tabVideoNormalPath,
        tabVideoNormalDarkPath,
        tabVideoSelectedPath,
        tabXinhuaNormalPath,
        tabXinhuaNormalDarkPath,
        tabXinhuaSelectedPath,
        topNewsTitlePath,
        topNewsTitleDarkPath,
        xinhuaNewsIconPath,
        xinhuaNewsIconDarkPath,
        navSearchPath,
        navSearchDarkPath,
        channelTopBgPath,
        channelTopBgDarkPath
    )

    /**
     * Returns at once; the work runs on the io scheduler. Turning the skin off only posts an event
     * if it was on before. Turning it on starts a download when the URL is new, and otherwise
     * revalidates the files already on disk.
     */
    @JvmStatic
    fun switchSkin(skinSwitch: Boolean, downloadUrl: String) {
        // Remembered so the off branch can tell a real on-to-off change from a repeated off.
        val currentOpenAppSkin = openAppSkin
        openAppSkin = skinSwitch
        if (!openAppSkin) {
            // 走关闭流程
            if (currentOpenAppSkin) {
                // 若之前保存值为标识开启app皮肤，则抛出事件
                val skinEvent = AppSkinEvent()
                RxBus.getDefault().post(skinEvent)
            }
            // The off path leaves the unpacked files and the saved URL in place; only the flag
            // changes, and every getter falls back to its default while it is false.
            return
        }
        // 流程标识
        openAppSkin = false

        // 校验下载链接和缓存数据
        val validDownload = !TextUtils.isEmpty(downloadUrl) &&
                !TextUtils.equals(downloadUrl, savedZipUrl)
        // The flag was reset to false just above, so the getters return defaults until validation
        // succeeds. A download happens only for a non-empty URL that differs from the one saved
        // after the last good unzip; the same URL as before, or an empty one, goes straight to
        // loadSkin(true).
        if (validDownload) {
            // 可以下载
            val fileName = skinZipName
            // 初始化下载任务
            val mMission = Task(downloadUrl, fileName, fileName, skinRootDir, "")
            // The Task is kept so onDownloadComplete can read the downloaded file from it.
            var downloadTask = mMission.download(
                request = HttpClientHolder
            ).subscribeOn(Schedulers.io())

            // The old archive and unpacked folder are removed when the download is subscribed,
            // before any bytes arrive, so files from an earlier skin can't mix with the new one.
            downloadTask.doOnSubscribe(Consumer<Subscription> { disposable: Subscription ->
                // 清除旧皮肤数据
                FileUtils.deleteFile(skinZipPath)
                FileUtils.deleteDir(skinDir)
            }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                        // The three callbacks split progress, failure and completion; only
                        // completion continues toward unzipping.
                        downloadStatus: Progress -> onDownloadStatus(downloadStatus)
                }, { throwable: Throwable? -> onDownloadError(throwable) },
                    { onDownloadComplete(mMission, downloadUrl) })

        } else {
            // 跳过下载直接加载皮肤
            loadSkin(true)
        }
    }

    /**
     * Progress values are received and discarded.
     */
    private fun onDownloadStatus(
        downloadStatus: Progress
    ) {
        // 下载进度回调, 不做处理
    }

    /**
     * A download failure leaves openAppSkin false and the saved URL untouched, and posts an event
     * so listeners redraw with defaults.
     */
    private fun onDownloadError(
        throwable: Throwable?
    ) {
        throwable?.printStackTrace()
        val skinEvent = AppSkinEvent()
        RxBus.getDefault().post(skinEvent)
    }

    /**
     * Unzips the file the Task reports and passes the URL along, so the URL is saved only after a
     * good unzip.
     */
    private fun onDownloadComplete(
        mMission: Task, downloadUrl: String
    ) {
        val mFile = mMission.file()
        unzipAndApply(mFile.path, downloadUrl)
    }

    /**
     * Runs the extraction on the io scheduler; completion saves the URL and revalidates, while an
     * error clears it.
     */
    private fun unzipAndApply(
        fileName: String,
        downloadUrl: String
    ) {
        val unzipTask = createUnzipObservable(fileName).subscribeOn(Schedulers.io())
        unzipTask.observeOn(Schedulers.io())
            .subscribe(
                { unzip: Void -> ignoreVoid(unzip) },
                { throwable: Throwable -> onUnzipError(throwable) },
                { onUnzipComplete(downloadUrl) })
    }

    /**
     * unzipSkin never calls onNext, it only completes or fails, so this callback has nothing to
     * handle.
     */
    private fun ignoreVoid(unzip: Void) {
        //空处理
    }

    /**
     * Deletes the archive and clears the saved URL, so the same URL is downloaded again next time.
     */
    private fun onUnzipError(throwable: Throwable) {
        throwable.printStackTrace()
        // 异常处理
        FileUtils.deleteFile(skinZipPath)
        saveSkinZipUrl("")
        val skinEvent = AppSkinEvent()
        RxBus.getDefault().post(skinEvent)
    }

    /**
     * Saving the URL here is what lets a later switchSkin with the same URL skip the download.
     */
    private fun onUnzipComplete(downloadUrl: String) {
        // 删除zip, 并尝试应用皮肤
        FileUtils.deleteFile(skinZipPath)
        saveSkinZipUrl(downloadUrl)
        loadSkin(true)
    }

    /**
     * Validates the unpacked skin and, on success, turns openAppSkin on. With postEvent false it
     * first checks the SDK init result and returns silently when that is null or has
     * custom_skin_switch 0. With postEvent true that check is skipped and an event is posted
     * whatever the outcome.
     */
    @JvmStatic
    fun loadSkin(postEvent: Boolean) {
        if (!postEvent) {
            val initResult = SdkInitManager.loadInitResult()
            // This early return leaves openAppSkin, the config map and the saved URL as they were.
            if (initResult == null || initResult.custom_skin_switch == 0) {
                // 初始化结果为空或者结果不允许成功皮肤, 跳过操作
                return
            }
        }
        // 校验皮肤文件, 若文件缺少或者有损坏, 清除保存的下载链接
        val validateFilesStream = Observable.fromIterable(skinFilePaths)
            .flatMapSingle { filePath: String ->
                this.validateFileAsync(
                    filePath
                )
            }.all { it }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

        // Each path becomes a Single<Boolean>, run in list order on the io thread. all emits false
        // as soon as one file fails, and true only if all 21 pass. An exception from parsing or
        // decoding reaches onCheckError instead.
        validateFilesStream.subscribe(
            { skinAvailable: Boolean? ->
                onAllChecked(
                    postEvent,
                    skinAvailable!!
                )
            },
            { throwable: Throwable -> onCheckError(postEvent, throwable) }
        )
    }

    /**
     * Both branches post when postEvent is true, so listeners refresh whether the skin was
     * accepted or not.
     */
    private fun onAllChecked(postEvent: Boolean, skinAvailable: Boolean) {
        if (skinAvailable) {
            // 更新皮肤标识
            openAppSkin = true

            // 刷新颜色相关
            if (postEvent) {
                val skinEvent = AppSkinEvent()
                RxBus.getDefault().post(skinEvent)
            }
        } else {
            // Forgetting the URL makes the next switchSkin download the archive again instead of
            // revalidating the same broken files.
            saveSkinZipUrl("")
            if (postEvent) {
                val skinEvent = AppSkinEvent()
                RxBus.getDefault().post(skinEvent)
            }
        }
    }

    /**
     * Treated like a failed check: the skin stays off and the saved URL is cleared.
     */
    private fun onCheckError(postEvent: Boolean, throwable: Throwable) {
        throwable.printStackTrace()
        saveSkinZipUrl("")
        if (postEvent) {
            val skinEvent = AppSkinEvent()
            RxBus.getDefault().post(skinEvent)
        }
    }

    /**
     * Written only after a successful unzip and cleared with "" on failure; savedZipUrl reads the
     * same key.
     */
    private fun saveSkinZipUrl(url: String) {
        SharedPrefUtils.putString(EnApp.getInstance(), "app_skin_zip", url)
    }

    /**
     * Yields "" when nothing is stored, which switchSkin's check treats as different from any
     * non-empty URL.
     */
    private val savedZipUrl: String
        get() = SharedPrefUtils.getString(EnApp.getInstance(), "app_skin_zip", "")

    /**
     * The setter writes the flag without any validation, so setting true while the config map is
     * empty still yields defaults from every getter.
     */
    var isOpenAppSkin: Boolean
        get() {
            return openAppSkin
        }
        set(value) {
            openAppSkin = value
        }

    // 是否显示首页中间图片
    val isHomeCenterImageVisible: Boolean
        get() {
            // An empty map means no valid config was parsed, so the default applies even while
            // openAppSkin is true.
            if (skinConfigMap.isEmpty()) {
                return true
            }
            return if (openAppSkin) {
                val show = skinConfigMap["500homeCenterImageNeedShow"]
                // A missing or empty value keeps the image visible; otherwise it is visible only
                // for exactly "1", so "0" or "true" hide it.
                if (TextUtils.isEmpty(show)) true else TextUtils.equals("1", show)
            } else {
                true
            }
        }

    // 首页刷新颜色是否是白色
    val isHomeRefreshColorWhite: Boolean
        get() {
            if (skinConfigMap.isEmpty()) {
                return false
            }

            return if (openAppSkin) {
                val show = skinConfigMap["500homeRefreshColorIsWhite"]
                // White only for exactly "1"; a missing, empty or any other value gives false.
                if (TextUtils.isEmpty(show)) false else TextUtils.equals("1", show)
            } else {
                false
            }
        }

    /**
     * The color getters below share one shape: the default when the map is empty or the skin is
     * off, the config string when it is present and non-empty, and the default otherwise. The
     * string is returned as is and is not checked to be a valid color.
     */
    val xiTimeChannelLogoColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#1D6BD3"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500XiTimeChannelLogoColor"]
                // The !! is reached only after TextUtils.isEmpty has ruled out null.
                if (TextUtils.isEmpty(color)) "#1D6BD3" else color!!
            } else {
                "#1D6BD3"
            }
        }

    val normalChannelLogoColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#1D6BD3"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500NormalChannelLogoColor"]
                if (TextUtils.isEmpty(color)) "#1D6BD3" else color!!
            } else {
                "#1D6BD3"
            }
        }

    val topLogoXiTimeColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#FFFFFF"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topLogoXiTimeColor"]
                if (TextUtils.isEmpty(color)) "#FFFFFF" else color!!
            } else {
                "#FFFFFF"
            }
        }

    /**
     * Unlike most keys here, this one has no "500" prefix; keys must match the config JSON
     * exactly, case included.
     */
    val topNewsTitleLightColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
              return "#1D6BD3"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["topNewsTitleLightColor"]
                if (TextUtils.isEmpty(color)) "#1D6BD3" else color!!
            } else {
                "#1D6BD3"
            }
        }

    val topNewsTitleDarkColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#4491F8"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["topNewsTitleDarkColor"]
                if (TextUtils.isEmpty(color)) "#4491F8" else color!!
            } else {
                "#4491F8"
            }
        }

    val topIconNewLightColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#000000"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topIconNewLightColor"]
                if (TextUtils.isEmpty(color)) "#000000" else color!!
            } else {
                "#000000"
            }
        }

    val topChannelLogoLightColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#181818"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["topChannelLogoLightColor"]
                if (TextUtils.isEmpty(color)) "#181818" else color!!
            } else {
                "#181818"
            }
        }

    val topIconNewDarkColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#FFFFFF"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topIconNewDarkColor"]
                if (TextUtils.isEmpty(color)) "#FFFFFF" else color!!
            } else {
                "#FFFFFF"
            }
        }

    val topCategoryTitleLightColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#000000"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topCategoryTitleLightColor"]
                if (TextUtils.isEmpty(color)) "#000000" else color!!
            } else {
                "#000000"
            }
        }

    val topCategoryTitleDarkColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#8F8F8F"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topCategoryTitleDarkColor"]
                if (TextUtils.isEmpty(color)) "#8F8F8F" else color!!
            } else {
                "#8F8F8F"
            }
        }

    val topCategorySelectedTitleLightColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#000000"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topCategorySelectedTitleLightColor"]
                if (TextUtils.isEmpty(color)) "#000000" else color!!
            } else {
                "#000000"
            }
        }

    val topCategorySelectedTitleDarkColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#E9E9E9"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topCategorySelectedTitleDarkColor"]
                if (TextUtils.isEmpty(color)) "#E9E9E9" else color!!
            } else {
                "#E9E9E9"
            }
        }

    val topCategoryXiTimeTitleColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#292D31"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topCategoryXiTimeTitleColor"]
                if (TextUtils.isEmpty(color)) "#292D31" else color!!
            } else {
                "#292D31"
            }
        }

    val topCategoryXiTimeSelectedTitleColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#000000"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500topCategoryXiTimeSelectedTitleColor"]
                if (TextUtils.isEmpty(color)) "#000000" else color!!
            } else {
                "#000000"
            }
        }

    /**
     * This default has eight hex digits, so code that consumes these strings must accept that form
     * as well as six-digit values.
     */
    val tabTitleNormalLightColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#80000000"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["tabTitleNormalLightColor"]
                if (TextUtils.isEmpty(color)) "#80000000" else color!!
            } else {
                "#80000000"
            }
        }

    val tabTitleNormalDarkColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#99FFFFFF"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["tabTitleNormalDarkColor"]
                if (TextUtils.isEmpty(color)) "#99FFFFFF" else color!!
            } else {
                "#99FFFFFF"
            }
        }

    val tabTitleSelectedColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#FF000000"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500tabTitleSelectedColor"]
                if (TextUtils.isEmpty(color)) "#FF000000" else color!!
            } else {
                "#FF000000"
            }
        }

    val tabTitleSelectedDarkColor: String
        get() {
            if (skinConfigMap.isEmpty()) {
                return "#E6FFFFFF"
            }

            return if (openAppSkin) {
                val color = skinConfigMap["500tabTitleSelectedDarkColor"]
                if (TextUtils.isEmpty(color)) "#E6FFFFFF" else color!!
            } else {
                "#E6FFFFFF"
            }
        }

    /**
     * Wraps unzipSkin so the extraction runs only when subscribed, on the scheduler the subscriber
     * picks.
     */
    private fun createUnzipObservable(
        zipFilePath: String
    ): Observable<Void> {
        return Observable.create { emitter: ObservableEmitter<Void> ->
            this.unzipSkin(
                zipFilePath,
                emitter
            )
        }
    }

    /**
     * Extracts every entry into skinDir, rejecting any entry that would land outside it. Reports
     * through the emitter: complete after the last entry, error on an IOException.
     */
    private fun unzipSkin(
        zipFilePath: String,
        emitter: ObservableEmitter<Void>
    ) {
        // Declared outside the try so the catch can close the stream if extraction fails midway.
        var openedStream: ZipInputStream? = null
        try {
            val unKownDir = File(skinDir)
            if (!unKownDir.exists()) {
                unKownDir.mkdirs()
            }

            // The canonical form resolves ".." and symlinks, so the checks below compare real
            // locations.
            val skinDirCanonicalPath = unKownDir.canonicalPath
            val zipInputStream = ZipInputStream(FileInputStream(zipFilePath))
            openedStream = zipInputStream
            var zipEntry: ZipEntry?
            while ((zipInputStream.getNextEntry().also { zipEntry = it }) != null) {
                val outFile = File(skinDir, zipEntry!!.getName())
                val outCanonicalPath = outFile.canonicalPath
                // Example: an entry named "../x.png" resolves to skinRootDir/x.png, which neither
                // equals skinDir nor starts with skinDir plus a separator, so extraction stops
                // with an IOException. The separator in the prefix test keeps a sibling such as
                // skinRootDir/skin2 from passing.
                if (outCanonicalPath != skinDirCanonicalPath &&
                    !outCanonicalPath.startsWith(skinDirCanonicalPath + File.separator)
                ) {
                    zipInputStream.close()
                    throw IOException("Zip entry is outside of the target dir: " + zipEntry!!.getName())
                }
                // Directory entries are created as folders. File entries get their parent created
                // first, because an archive may list a file before its directory, or without one.
                if (zipEntry!!.isDirectory()) {
                    // 如果是文件夹，创建文件夹
                    outFile.mkdirs()
                } else {
                    val parent = outFile.getParentFile()
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs()
                    }
                    // use closes each output file after its entry, even if writing fails.
                    FileOutputStream(outFile).use { fileOutputStream ->
                        val buffer = ByteArray(1024)
                        var length: Int
                        // read returns -1 at the end of the current entry, which ends this loop;
                        // getNextEntry then moves the stream on.
                        while ((zipInputStream.read(buffer)
                                .also { length = it }) > 0
                        ) {
                            fileOutputStream.write(buffer, 0, length)
                        }
                    }
                }
            }
            zipInputStream.closeEntry()
            zipInputStream.close()
            emitter.onComplete()
        } catch (e: IOException) {
            // A failure while closing is ignored here, so the original IOException is the one
            // passed to onUnzipError.
            try { openedStream?.close() } catch (ignored: IOException) { }
            emitter.onError(e)
        }
    }

    private fun validateFileAsync(
        filePath: String
    ): Single<Boolean> {
        // Defers the check until subscription, so each file is read on the validation stream's io
        // thread.
        return Single.fromCallable {
            this.isValidFile(
                filePath
            )
        }
    }

    /**
     * Validity depends on the extension: .json must parse into a non-empty map, .png must decode
     * to a bitmap, and any other extension passes. An empty path fails.
     */
    private fun isValidFile(filePath: String): Boolean {
        var valid = false
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.endsWith(".json")) {
                valid = parseConfig(filePath)
            } else if (filePath.endsWith(".png")) {
                // The check decodes the full bitmap; BitmapFactory returns null for a missing file
                // or unreadable data.
                val decodeFile = BitmapFactory.decodeFile(filePath)

                valid = decodeFile != null
            } else {
                valid = true
            }
        }
        return valid
    }

    /**
     * Returns true only when the root is an object with at least one key. On a caught failure the
     * map is left empty, which makes every getter return its default.
     */
    private fun parseConfig(path: String): Boolean {
        // Cleared first so keys from an earlier skin never survive into a new parse.
        skinConfigMap.clear()

        var success = false
        try {
            FileReader(File(path)).use { fileReader ->
                val pareser = JsonParser.parseReader(fileReader)
                // A root that is an array or a primitive, or an empty object such as {}, leaves
                // success false.
                if (pareser != null && pareser.isJsonObject) {
                    val root = pareser.asJsonObject
                    val configKeySet = root.keySet()
                    if (configKeySet.isNotEmpty()) {
                        for (configKey in configKeySet) {
                            // Numbers and booleans are stored as strings, e.g. 1 becomes "1",
                            // which is what the boolean getters compare against. Only JSON parse
                            // and IO errors are caught below; any other exception leaves this
                            // method.
                            skinConfigMap[configKey] =
                                root[configKey].getAsJsonPrimitive().getAsString()
                        }
                        success = true
                    }
                }
            }
        } catch (e: JsonParseException) {
            success = false
        } catch (e: IOException) {
            success = false
        }
        if (!success) {
            skinConfigMap.clear()
        }
        return success
    }
}
