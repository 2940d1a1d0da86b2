package net.dravator.twitter.api

import com.dravator.xinhuasdk.utils.SharedPrefUtils
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.HttpSendPipeline
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import net.dravator.common.utils.AppContext

/**
 * The one HttpClient every X API call goes through. JSON bodies are read into the @Serializable
 * DTOs; status codes are left to the callers, which check them themselves.
 */
class TwitterClient private constructor() {
    val httpClient = HttpClient(CIO) {
        expectSuccess = false
        install(JsonFeature) {
            serializer = KotlinxSerializer(Json { ignoreUnknownKeys = true })
        }
    }

    init {
        httpClient.sendPipeline.intercept(HttpSendPipeline.Before) {
            val to = hostOverride() ?: return@intercept
            if (context.url.host in HOSTS) moveTo(context.url, to)
        }
    }

    companion object {
        /**
         * SharedPreferences key (SharedPrefUtils' file) naming where the X hosts answer, e.g.
         * "http://127.0.0.1:4000/"; empty means the X hosts themselves.
         */
        const val HOST_SETTING = "twitter_host"

        private val HOSTS = setOf("twitter.com", "api.twitter.com", "x.com", "api.x.com")

        @Volatile
        private var instance: TwitterClient? = null

        fun getInstance(): TwitterClient =
            instance ?: synchronized(this) { instance ?: TwitterClient().also { instance = it } }

        private fun hostOverride(): Url? {
            val app = AppContext.getApplication() ?: return null
            val host = SharedPrefUtils.getString(app, HOST_SETTING, "")
            return if (host.isNullOrBlank()) null else Url(host)
        }

        /** An X address as the app reaches it: moved to the HOST_SETTING host when one is set. */
        fun url(url: String): String {
            val to = hostOverride() ?: return url
            val builder = URLBuilder(url)
            if (builder.host !in HOSTS) return url
            moveTo(builder, to)
            return builder.buildString()
        }

        private fun moveTo(url: URLBuilder, to: Url) {
            url.protocol = to.protocol
            url.host = to.host
            url.port = to.port
        }
    }
}
