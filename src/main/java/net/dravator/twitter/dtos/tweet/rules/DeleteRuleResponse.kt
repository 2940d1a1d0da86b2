/*
 * Serializable response body that carries only a Meta object, keyed meta.
 */
package net.dravator.twitter.dtos.tweet.rules

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.tweet.Meta

@Serializable
data class DeleteRuleResponse(
    val meta: Meta,
)
