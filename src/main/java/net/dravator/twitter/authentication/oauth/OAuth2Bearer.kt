/*
 * Supplies an OAuth 2 bearer token as the Authorization header, written as 'Bearer ' followed by
 * the token unencoded.
 */
package net.dravator.twitter.authentication.oauth

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders

class OAuth2Bearer(
    private val token: String
) : IOAuthBuilder {

    override fun buildRequest(): HttpRequestBuilder {
        return HttpRequestBuilder().apply {
            header(HttpHeaders.Authorization, "Bearer $token")
        }
    }
}
