package net.dravator.twitter.dtos.user

import kotlinx.serialization.Serializable

/** An X account as users/me and the user lookups return it; profile_image_url only when asked for. */
@Serializable
data class User(
    val id: String,
    val name: String,
    val username: String,
    val profile_image_url: String? = null
)
