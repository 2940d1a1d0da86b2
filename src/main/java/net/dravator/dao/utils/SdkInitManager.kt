/*
 * Fetches an encoded SDK configuration from the server, stores its third-party keys in
 * preferences, and initializes the translator and the log producer from it. fetchSdkConfig
 * subscribes ConfigInitSubscriber. On an unsuccessful response, empty data, undecodable data or an
 * error, that subscriber still calls initFromConfig with an empty ConfigInitResult, so both SDKs
 * get set up with fallback or null credentials. The built log config is kept for
 * getLogProducerConfig, which returns null until a build succeeds. saveInitResult and
 * loadInitResult separately keep an InitResult as JSON under one preference key.
 */
package net.dravator.dao.utils

import android.content.Context
import android.text.TextUtils
import api2.AppConfigService
import app.route.PreferenceKeys
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerException
import com.google.gson.Gson
import com.dravator.xinhuasdk.base.App
import com.dravator.xinhuasdk.utils.SharedPrefUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import net.dravator.common.utils.AppContext
import net.dravator.dao.model.entity.params.QuerySdkConfigParam
import net.dravator.dao.model.entity.response.BaseResult
import net.dravator.dao.model.entity.response.ConfigInitResult
import net.dravator.dao.model.entity.response.InitResult
import config.SdkConfig
import java.io.File

object SdkInitManager {

    /**
     * Written only by initLogProducer; each successful build replaces it.
     */
    private var logProducerConfig: LogProducerConfig? = null

    /**
     * 初始化阿里云日志
     */
    private fun initLogProducer(context: Context, accessKeyId: String?, accessKeySecret: String?, token: String?) {
        try {
            // The log_data folder in the app's private files directory is created here and also
            // given to the producer as its persistence path.
            val logPathDir = context.filesDir.toString() + File.separator + "log_data"
            val logPath = File(logPathDir)
            if (!logPath.exists()) {
                logPath.mkdir()
            }
            val config = LogProducerConfig(
                AppContext.getApp(),
                "cn-beijing.log.aliyuncs.com",
                "xhnewsapi-click",
                "xhnewsapi-click-logstore",
                accessKeyId,
                accessKeySecret,
                token)
            config.setTopic(ApiEnvUtils.getClickChannel(context))
            config.addTag(ApiEnvUtils.getEnvName(context), ApiEnvUtils.getClickChannel(context))
            // For reference, 1024 * 1024 is 1,048,576, 64 * 1024 * 1024 is 67,108,864, and 64 *
            // 1024 is 65,536.
            config.setPacketLogBytes(1024 * 1024)
            config.setPacketLogCount(1024)
            config.setPacketTimeout(3000)
            config.setMaxBufferLimit(64 * 1024 * 1024)
            config.setSendThreadCount(1)
            config.setPersistent(1)
            config.setPersistentFilePath(logPathDir)
            config.setPersistentForceFlush(1)
            config.setPersistentMaxFileCount(10)
            config.setPersistentMaxFileSize(1024 * 1024)
            config.setPersistentMaxLogCount(64 * 1024)
            // Assigned only after every setter has run; on a caught exception the field keeps its
            // previous value.
            logProducerConfig = config
        } catch (e: LogProducerException) {
            // 任何异常不做抛出
            e.printStackTrace()
        } catch (e: UnsatisfiedLinkError) {
            // 任何异常不做抛出
            e.printStackTrace()
        }

    }

    private fun firstNonEmpty(a: String?, b: String?): String? {
        // TextUtils.isEmpty treats null and "" alike, so a null key from an empty ConfigInitResult
        // falls back to b.
        return if (TextUtils.isEmpty(a)) b else a
    }

    private fun initFromConfig(result: ConfigInitResult) {
        // The translator is set up first. Errors caught inside initLogProducer do not undo it.
        initTranslator(result.translate_wangyi_new_key, result.translate_wangyi_new_secret)
        val app = AppContext.getApp()
        initLogProducer(app, result.sls_ali_key, result.sls_ali_secret, result.sls_ali_token)
    }

    /**
     * 网易翻译初始化
     */
    private fun initTranslator(key: String?, secret: String?) {
        val app = AppContext.getApp()
        SdkConfig.initialize(
            app,
            firstNonEmpty(key, PreferenceKeys.APP_KEY_ID),
            firstNonEmpty(secret, PreferenceKeys.APP_KEY_SECRET))
    }

    fun getLogProducerConfig(): LogProducerConfig? = logProducerConfig

    fun loadInitResult(): InitResult? {
        val app = AppContext.getApp()
        val json = SharedPrefUtils.getString(app, "KEY_INIT_DATA")
        var initResult: InitResult? = null
        try {
            // A parse failure is printed and null is returned; nothing is thrown to the caller.
            initResult = Gson().fromJson(json, InitResult::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return initResult
    }

    fun fetchSdkConfig() {
        val app = AppContext.getApp()
        // Results are observed on the main thread, so the preference writes and SDK setup in
        // ConfigInitSubscriber run there.
        val findSdkConfigObservable = (app as App).getAppComponent().repositoryManager().obtainRetrofitService(AppConfigService::class.java)
            .getSdkConfig(QuerySdkConfigParam())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        findSdkConfigObservable.subscribe(
            ConfigInitSubscriber((AppContext.getApp() as App).getAppComponent()
                .rxErrorHandler()))
    }

    class ConfigInitSubscriber(rxErrorHandler: RxErrorHandler) : ErrorHandleSubscriber<BaseResult<String>>(rxErrorHandler) {
        override fun onNext(response: BaseResult<String>) {
            if (response.isSuccess()) {
                val encoded = response.getData()
                if (!TextUtils.isEmpty(encoded)) {
                    // A null decode result is handled the same way as missing data.
                    val result = ConfigInitResult.decode(HttpRequestManager.getInstance().getSign(), encoded)
                    if (result != null) {
                        val app = AppContext.getApp()
                        SharedPrefUtils.putString(app, PreferenceKeys.GAODE_MAP_KEY, result.pos_gaode_key)
                        SharedPrefUtils.putString(app, PreferenceKeys.BAIDU_STT_ID_KEY, result.stt_baidu_id)
                        SharedPrefUtils.putString(app, PreferenceKeys.BAIDU_STT_KEY_KEY, result.stt_baidu_key)
                        SharedPrefUtils.putString(app, PreferenceKeys.BAIDU_STT_SECRET_KEY, result.stt_baidu_secret)
                        SharedPrefUtils.putString(app, PreferenceKeys.WECHAT_ID_KEY, result.third_wechat_id)
                        SharedPrefUtils.putString(app, PreferenceKeys.WECHAT_SECRET_KEY, result.third_wechat_secret)
                        // Preferences are written before initialization. The fallback paths write
                        // nothing, so keys stored earlier stay in place.
                        initFromConfig(result)
                    } else {
                        initFromConfig(ConfigInitResult())
                    }
                } else {
                    initFromConfig(ConfigInitResult())
                }
            } else {
                initFromConfig(ConfigInitResult())
            }
        }

        override fun onError(t: Throwable) {
            super.onError(t)
            // After the shared error handler sees the failure, the SDKs are still initialized with
            // an empty result.
            initFromConfig(ConfigInitResult())
        }
    }

    fun saveInitResult(result: InitResult?) {
        val json: String
        if (result == null) {
            // A null result stores an empty string rather than removing the key.
            json = ""
        } else {
            json = Gson().toJson(result)
        }
        val app = AppContext.getApp()
        SharedPrefUtils.putString(app, "KEY_INIT_DATA", json)
    }
}
