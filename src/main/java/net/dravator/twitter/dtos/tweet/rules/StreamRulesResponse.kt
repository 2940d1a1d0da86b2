/*
 * Serializable list of rules with meta; neither property has a default, so decoding needs both.
 */
package net.dravator.twitter.dtos.tweet.rules

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.tweet.Meta

@Serializable
data class StreamRulesResponse(
    val data: List<Data>,
    val meta: Meta
)
