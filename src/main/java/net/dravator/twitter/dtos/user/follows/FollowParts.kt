package net.dravator.twitter.dtos.user.follows

import kotlinx.serialization.Serializable

@Serializable
data class FollowerData(
    val id: String,
    val name: String,
    val username: String
)

/** The answer to a follow request: following at once, or pending for a protected account. */
@Serializable
data class Following(
    val following: Boolean,
    val pending_follow: Boolean? = null
)
