/*
 * Serializable holder for a view count, which decodes to null when that key is absent.
 */
package net.dravator.twitter.dtos.media

import kotlinx.serialization.Serializable

@Serializable
data class PublicMetrics(
    val view_count: Int? = null,
)
