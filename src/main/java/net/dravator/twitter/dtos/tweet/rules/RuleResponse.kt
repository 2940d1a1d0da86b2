/*
 * Serializable rule result whose errors and meta both default to null, so either may be absent.
 */
package net.dravator.twitter.dtos.tweet.rules

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.tweet.Error
import net.dravator.twitter.dtos.tweet.Meta

@Serializable
data class RuleResponse(
    val errors: List<Error>? = null,
    val meta: Meta? = null
)
