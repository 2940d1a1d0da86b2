/*
 * Serializable holder for an id, text and attachments, each of them nullable.
 */
package net.dravator.twitter.dtos.media

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.shared.Attachments

@Serializable
data class MediaData(
    val attachments: Attachments?,
    val id: String?,
    val text: String?,
)
