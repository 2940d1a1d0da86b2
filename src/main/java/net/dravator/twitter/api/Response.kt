package net.dravator.twitter.api

/**
 * The outcome of one call to the X API: the decoded body (Success) or what ended the call (Error).
 * Covariant, so an Error stands for a response of any type.
 */
sealed class Response<out T> {
    data class Success<out T>(val data: T?) : Response<T>()

    data class Error(val e: Exception) : Response<Nothing>()
}
