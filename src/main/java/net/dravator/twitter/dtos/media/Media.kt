/*
 * Holds one media item decoded with kotlinx.serialization, using the snake_case property names
 * directly as JSON keys.
 */
package net.dravator.twitter.dtos.media

import kotlinx.serialization.Serializable

/**
 * Only media_key and type lack defaults, so decoding fails when either is absent; any other
 * missing field becomes null.
 */
@Serializable
data class Media(
    val duration_ms: Int? = null,
    val height: Int? = null,
    val media_key: String,
    val preview_image_url: String? = null,
    val public_metrics: PublicMetrics? = null,
    val type: String,
    val width: Int? = null,
    val url: String? = null,
    val promoted_metrics: PromotedMetrics? = null,
    val organic_metrics: OrganicMetrics? = null,
    val non_public_metrics: NonPublicMetrics? = null
)
