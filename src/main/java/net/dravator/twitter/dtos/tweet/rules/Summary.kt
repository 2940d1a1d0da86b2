/*
 * Serializable deleted and not_deleted counts, keyed by property name by default.
 */
package net.dravator.twitter.dtos.tweet.rules

import kotlinx.serialization.Serializable

@Serializable
data class Summary(
    val deleted: Int,
    val not_deleted: Int,
)
