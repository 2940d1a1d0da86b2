/*
 * Serializable poll option; votes defaults to null when the response omits it.
 */
package net.dravator.twitter.dtos.poll

import kotlinx.serialization.Serializable

@Serializable
data class Option(
    val position: Int,
    val label: String,
    val votes: Int? = null
)
