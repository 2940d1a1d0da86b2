/*
 * Holds the OAuth token, token secret, callback confirmation flag and error, each nullable.
 */
package net.dravator.twitter.authentication

data class TokenResponse(
    val oauthToken: String?,
    val oauthTokenSecret: String?,
    val oauthCallbackConfirmed: Boolean?,
    val error: String?
)
