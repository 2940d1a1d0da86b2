package net.dravator.twitter.authentication

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import net.dravator.twitter.urlEncodeString

/** The inputs of one OAuth 1.0a signature; oauthParameters receives the oauth_* values to send. */
data class SignatureParams(
    val httpMethod: String,
    val callback: String,
    val consumerKey: String,
    val signingKey: String,
    val nonce: String,
    val timestamp: String,
    val url: String,
    val token: String?,
    val parameters: Map<String, String>?,
    val oauthParameters: MutableMap<String, String>
)

/** OAuth 1.0a request signing (HMAC-SHA1 over the signature base string). */
class SignatureBuilder {
    private val random = SecureRandom()

    fun generateTimeStamp(): String = (System.currentTimeMillis() / 1000).toString()

    fun generateNonce(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** callback arrives already encoded; the other oauth values are stored as they go on the wire. */
    fun createSignature(params: SignatureParams): String {
        val oauth = params.oauthParameters
        oauth["oauth_consumer_key"] = urlEncodeString(params.consumerKey)
        oauth["oauth_nonce"] = params.nonce
        oauth["oauth_signature_method"] = "HMAC-SHA1"
        oauth["oauth_timestamp"] = params.timestamp
        oauth["oauth_version"] = "1.0"
        if (params.callback.isNotBlank()) oauth["oauth_callback"] = params.callback
        if (params.token != null) oauth["oauth_token"] = urlEncodeString(params.token)
        val all = oauth.toMutableMap()
        params.parameters?.forEach { (k, v) -> all[urlEncodeString(k)] = urlEncodeString(v) }
        val paramString = all.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        val base = params.httpMethod.uppercase() + "&" + urlEncodeString(params.url) + "&" + urlEncodeString(paramString)
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(params.signingKey.toByteArray(), "HmacSHA1"))
        return Base64.encodeToString(mac.doFinal(base.toByteArray()), Base64.NO_WRAP)
    }
}
