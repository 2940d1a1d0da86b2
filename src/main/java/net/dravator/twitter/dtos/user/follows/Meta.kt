/*
 * Serializable holder of one integer, serialized under the literal key "result_count".
 */
package net.dravator.twitter.dtos.user.follows

import kotlinx.serialization.Serializable

@Serializable
data class Meta(
    val result_count: Int
)
