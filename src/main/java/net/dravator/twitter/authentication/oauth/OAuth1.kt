/*
 * Builds an OAuth 1.0 Authorization header. Callers set url and httpMethod, and optionally
 * parameters and callbackUrl, before calling buildRequest, which throws IllegalArgumentException
 * if either required field is null. It makes a timestamp, a nonce and a signing key, then passes
 * them to SignatureBuilder along with an empty map. Finally it copies that map's oauth_* values
 * and the encoded signature into the header.
 */
package net.dravator.twitter.authentication.oauth

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders

import net.dravator.twitter.urlEncodeString
import net.dravator.twitter.authentication.SignatureBuilder
import net.dravator.twitter.authentication.SignatureParams

internal open class OAuth1(
    private val key: String, // apiKey
    private val secret: String, // secretKey
    private val oAuthToken: String?,
    private val oAuthSecret: String?
) : IOAuthBuilder {
    /**
     * Mutable request settings, read on each buildRequest call and not reset afterwards.
     */
    internal var url: String? = null
    internal var parameters: Map<String, String>? = null
    internal var httpMethod: String? = null
    internal var callbackUrl: String? = null

    private val _signatureBuilder = SignatureBuilder()

    override fun buildRequest(): HttpRequestBuilder {
        if (httpMethod == null) {
            throw IllegalArgumentException("Must set httpMethod for OAuth1")
        }
        if (url == null) {
            throw IllegalArgumentException("Must set url for OAuth1")
        }
        val body = StringBuilder()
        val timeStamp = _signatureBuilder.generateTimeStamp()
        val nonce = _signatureBuilder.generateNonce()
        val unsignedCallback = callbackUrl.let {
            if (it != null) {
                urlEncodeString(it)
            } else {
                ""
            }
        }
        // The signing key is the encoded consumer secret, then '&', then the encoded token secret;
        // with no token secret it ends in '&', so secret 'ab' gives 'ab&'.
        val signingKey = if (oAuthSecret != null) {
            urlEncodeString(secret) + "&" + urlEncodeString(oAuthSecret)
        } else {
            urlEncodeString(secret) + "&"
        }
        // Filled during createSignature; the !! lookups below throw NullPointerException if a
        // needed key is absent.
        val oauthParameters: MutableMap<String, String> = mutableMapOf()
        val signature = _signatureBuilder.createSignature(
            SignatureParams(
                httpMethod!!,
                unsignedCallback,
                key,
                signingKey,
                nonce,
                timeStamp,
                url!!,
                oAuthToken,
                parameters,
                oauthParameters
            )
        )

        if (parameters != null) {
            parameters!!.entries.forEachIndexed { index, entry ->
                ("${entry.key}=${urlEncodeString(entry.value)}").apply {
                    if (index != parameters!!.entries.size - 1) "&"
                }
            }
        }

        // Header fields are written in a fixed order, each as key="value" followed by ', ', except
        // oauth_version, which ends the header.
        body.append("OAuth ")

        val encodedToken = if (oAuthToken != null) {
            urlEncodeString(oAuthToken)
        } else {
            ""
        }

        oauthParameters["oauth_consumer_key"]!!.also {
            body.append("oauth_consumer_key=\"${it}\", ")
        }
        oauthParameters["oauth_nonce"]!!.also {
            body.append("oauth_nonce=\"${it}\", ")
        }
        // The signature is percent-encoded here, while the map values are written as stored.
        body.append("oauth_signature=\"${urlEncodeString(signature)}\", ")
        oauthParameters["oauth_signature_method"]!!.also {
            body.append("oauth_signature_method=\"${it}\", ")
        }
        // oauth_callback and oauth_token are written only when a callback URL or a token was
        // given.
        if (unsignedCallback.isNotBlank()) {
            oauthParameters["oauth_callback"]!!.also {
                body.append("oauth_callback=\"${it}\", ")
            }
        }
        oauthParameters["oauth_timestamp"]!!.also {
            body.append("oauth_timestamp=\"${it}\", ")
        }
        if (encodedToken.isNotBlank()) {
            oauthParameters["oauth_token"]!!.also {
                body.append("oauth_token=\"${it}\", ")
            }
        }
        oauthParameters["oauth_version"]!!.also {
            body.append("oauth_version=\"${it}\"")
        }

        // Returns a new builder that carries only the Authorization header, with no url or method
        // set on it.
        return HttpRequestBuilder().apply {
            header(HttpHeaders.Authorization, body.toString())
        }
    }
}
