/*
 * Fetches the signed-in user's profile from the Twitter v2 users/me endpoint and wraps the result
 * in a Response. The OAuth2Bearer supplies the starting request builder, and the shared
 * TwitterClient instance's HttpClient sends it. Status checks run before the body is decoded. Any
 * exception from sending, a status check or decoding ends in the single catch, which returns
 * Response.Error instead of throwing.
 */
package net.dravator.twitter.user

import io.ktor.client.call.receive
import io.ktor.client.features.ClientRequestException
import io.ktor.client.features.RedirectResponseException
import io.ktor.client.features.ResponseException
import io.ktor.client.features.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import net.dravator.twitter.api.Response
import net.dravator.twitter.api.TwitterClient
import net.dravator.twitter.authentication.oauth.OAuth2Bearer
import net.dravator.twitter.dtos.user.response.UserResponse

class UserAuth2(private val oAuth: OAuth2Bearer) {
    private val twitterClient = TwitterClient.getInstance()


    suspend fun getMyUser(): Response<UserResponse> = try {
        val builder = oAuth.buildRequest()
        builder.url(URLBuilder("https://api.twitter.com/2/users/me").build())
        // Asks the API to include profile_image_url in the returned user object.
        builder.url.parameters.append("user.fields", "profile_image_url")
        builder.headers.append(HttpHeaders.Accept, "application/json")
        val httpResponse = twitterClient.httpClient.get<HttpResponse>(builder)

        // Non-2xx statuses are turned into the matching ktor exceptions
        val statusCode = httpResponse.status.value
        when (statusCode) {
            in 300..399 -> throw RedirectResponseException(httpResponse, httpResponse.readText())
            in 400..499 -> throw ClientRequestException(httpResponse, httpResponse.readText())
            in 500..599 -> throw ServerResponseException(httpResponse, httpResponse.readText())
        }
        // Statuses of 600 or higher fall outside the ranges above, so they get a plain
        // ResponseException here; anything below 300 goes on to decoding.
        if (httpResponse.status.value >= 600) {
            throw ResponseException(httpResponse, httpResponse.readText())
        }

        // The body is decoded into UserResponse by the client's configured serializer.
        val response: UserResponse = httpResponse.receive()
        Response.Success(response)
    } catch (e: Exception) {
        e.printStackTrace()
        // Callers tell success from failure by the Response subtype, not by a thrown exception.
        Response.Error(e)
    }
}
