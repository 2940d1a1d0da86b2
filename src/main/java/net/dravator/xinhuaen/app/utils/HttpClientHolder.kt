/*
 * Supplies rxdownload4 with its HTTP requests: get forwards each URL and header map to a Retrofit
 * interface whose streaming GET returns the raw response as a Flowable. createApi builds that
 * Retrofit over one shared OkHttp client, which is limited to HTTP/1.1 and uses a 15 s connect
 * timeout and 120 s read and write timeouts.
 */
package net.dravator.xinhuaen.app.utils

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Streaming
import retrofit2.http.Url
import zlc.season.rxdownload4.request.Request

object HttpClientHolder : Request {
    val okHttpClient = okhttp3.OkHttpClient().newBuilder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .protocols(listOf(okhttp3.Protocol.HTTP_1_1))
        .build()
    /**
     * This must come after okHttpClient, because createApi's default client reads that field and
     * object properties initialise in order.
     */
    private val streamApi = createApi<StreamApi>()

    override fun get(
        url: String,
        headers: Map<String, String>
    ): Flowable<Response<ResponseBody>> {
        return streamApi.stream(url, headers)
    }

    interface StreamApi {
        @Streaming
        @GET
        fun stream(
            @Url url: String,
            @HeaderMap headers: Map<String, String?>
        ): Flowable<Response<ResponseBody>>
    }

    inline fun <reified T> createApi(
        baseUrl: String = "http://www.example.com",
        client: OkHttpClient = okHttpClient,
        callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()),
        converterFactory: Converter.Factory = GsonConverterFactory.create()
    ): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .apply { this.addCallAdapterFactory(callAdapterFactory) }
            .apply { this.addConverterFactory(converterFactory) }
            .build()
            .create(T::class.java)
    }

}
