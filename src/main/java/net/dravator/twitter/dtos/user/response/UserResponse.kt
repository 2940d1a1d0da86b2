package net.dravator.twitter.dtos.user.response

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.user.User

/** The body of a single-user lookup: the user under "data". */
@Serializable
data class UserResponse(
    val data: User? = null
)
