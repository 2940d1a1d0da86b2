package net.dravator.twitter.authentication

import io.ktor.client.call.receive
import io.ktor.client.features.ResponseException
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import io.ktor.http.isSuccess
import net.dravator.twitter.api.Response
import net.dravator.twitter.api.TwitterClient
import net.dravator.twitter.authentication.oauth.OAuthScope

/**
 * OAuth 2.0 authorization code flow with PKCE ("plain" challenge: the verifier is sent as the
 * challenge, and again with the code). code is what the redirect handed back for clientId.
 */
class Authentication2(private val code: String, private val clientId: String) {
    private val twitterClient = TwitterClient.getInstance()

    /** Trades the code for a bearer token; challenge is the verifier the authorization URL carried. */
    suspend fun getAccessToken(callbackUrl: String, challenge: String): Response<OAuth2PKCEResponse> = try {
        val httpResponse = twitterClient.httpClient.submitForm<HttpResponse>(TOKEN_URL, Parameters.build {
            append("code", code)
            append("grant_type", "authorization_code")
            append("client_id", clientId)
            append("redirect_uri", callbackUrl)
            append("code_verifier", challenge)
        })
        if (!httpResponse.status.isSuccess()) {
            throw ResponseException(httpResponse, httpResponse.readText())
        }
        Response.Success(httpResponse.receive<OAuth2PKCEResponse>())
    } catch (e: Exception) {
        e.printStackTrace()
        Response.Error(e)
    }

    companion object {
        private const val AUTHORIZE_URL = "https://twitter.com/i/oauth2/authorize"
        private const val TOKEN_URL = "https://api.twitter.com/2/oauth2/token"

        /** The page the user signs in on; it redirects to redirectUri with state and a code. */
        fun generateAuthenticationUrl(
            clientId: String,
            scopes: List<OAuthScope>,
            redirectUri: String,
            state: String,
            codeChallenge: String
        ): String = URLBuilder(TwitterClient.url(AUTHORIZE_URL)).apply {
            parameters.append("response_type", "code")
            parameters.append("client_id", clientId)
            parameters.append("redirect_uri", redirectUri)
            parameters.append("scope", scopes.joinToString(" ") { it.scope })
            parameters.append("state", state)
            parameters.append("code_challenge", codeChallenge)
            parameters.append("code_challenge_method", "plain")
        }.buildString()
    }
}
