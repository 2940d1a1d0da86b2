/*
 * Serializable wrapper that nests one Delete value under a delete key.
 */
package net.dravator.twitter.dtos.tweet.rules

import kotlinx.serialization.Serializable

@Serializable
data class DeleteRule(
    val delete: Delete,
)
