package net.dravator.twitter.authentication.oauth

import io.ktor.client.request.HttpRequestBuilder

/** Builds a request carrying one scheme's Authorization header; the caller adds url and method. */
interface IOAuthBuilder {
    fun buildRequest(): HttpRequestBuilder
}
