/*
 * Serializable container for a list of tweets, with optional shared includes and metadata.
 */
package net.dravator.twitter.dtos.tweet

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.shared.Includes

/**
 * Each property defaults to null, so payloads missing any key still decode.
 */
@Serializable
data class MultipleTweetPayload(
    val data:List<TweetData>?=null,
    val includes: Includes? =null,
    val meta: Meta? =null,
)
