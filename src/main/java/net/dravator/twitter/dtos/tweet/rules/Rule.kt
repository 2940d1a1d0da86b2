/*
 * Serializable body holding a list of Add entries under an add key.
 */
package net.dravator.twitter.dtos.tweet.rules

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.tweet.Add

@Serializable
data class Rule(
    val add: List<Add>,
)
