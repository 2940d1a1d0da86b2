package net.dravator.twitter.dtos.tweet.rules

import kotlinx.serialization.Serializable

/** A stream rule as the server keeps it. */
@Serializable
data class Data(
    val id: String,
    val value: String,
    val tag: String? = null
)

/** The ids of the stream rules to delete. */
@Serializable
data class Delete(
    val ids: List<String>
)
