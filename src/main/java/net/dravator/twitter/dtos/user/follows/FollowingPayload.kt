/*
 * Serializable wrapper that reads or writes one Following value under the JSON key "data".
 */
package net.dravator.twitter.dtos.user.follows

import kotlinx.serialization.Serializable

@Serializable
data class FollowingPayload(
    val data: Following,
)
