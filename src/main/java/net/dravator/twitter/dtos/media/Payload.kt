/*
 * Serializable wrapper holding a media data list and optional shared includes.
 */
package net.dravator.twitter.dtos.media

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.shared.Includes

@Serializable
data class Payload(
    val data: List<MediaData>,
    val includes: Includes?
)
