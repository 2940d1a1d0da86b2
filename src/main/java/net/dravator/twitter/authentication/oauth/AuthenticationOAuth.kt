/*
 * Sets up OAuth1 signing with only an API key and secret, and no user token.
 */
package net.dravator.twitter.authentication.oauth

internal data class AuthenticationOAuth(
    val apiKey: String,
    val secret: String
) : OAuth1(apiKey, secret, null, null)
