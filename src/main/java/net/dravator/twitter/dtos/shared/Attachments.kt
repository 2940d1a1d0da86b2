/*
 * Serializable attachment references; either ID list stays null when its field is missing.
 */
package net.dravator.twitter.dtos.shared

import kotlinx.serialization.Serializable

@Serializable
data class Attachments(
    val media_keys: List<String>? = null,
    val poll_ids: List<String>? = null
)
