// Stand-in for RxDownload 4 (zlc.season.rxdownload4), which no registry serves: how a download's
// HTTP GET is made; RequestImpl makes it with OkHttp.
package zlc.season.rxdownload4.request

import io.reactivex.Flowable
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response

interface Request {
    fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>>
}

object RequestImpl : Request {
    private val client = OkHttpClient()

    override fun get(url: String, headers: Map<String, String>): Flowable<Response<ResponseBody>> =
        Flowable.fromCallable {
            val builder = okhttp3.Request.Builder().url(url)
            headers.forEach { (name, value) -> builder.header(name, value) }
            val raw = client.newCall(builder.build()).execute()
            val body = raw.body()!!
            if (raw.isSuccessful) Response.success(body, raw) else Response.error(body, raw)
        }
}
