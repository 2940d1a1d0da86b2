/*
 * Kotlinx-serialization shapes for a media item's video metrics; each count defaults to null, so a
 * key the response omits decodes as null.
 */
package net.dravator.twitter.dtos.media

import kotlinx.serialization.Serializable

/** Video playback counts at 0/25/50/75/100 % of the length. */
@Serializable
data class NonPublicMetrics(
    val playback_0_count: Int? = null,
    val playback_25_count: Int? = null,
    val playback_50_count: Int? = null,
    val playback_75_count: Int? = null,
    val playback_100_count: Int? = null
)

/**
 * OrganicMetrics and PromotedMetrics carry the same three counts: start, finish and views.
 */
@Serializable
data class OrganicMetrics(
    val playback_0_count: Int? = null,
    val playback_100_count: Int? = null,
    val view_count: Int? = null
)

@Serializable
data class PromotedMetrics(
    val playback_0_count: Int? = null,
    val playback_100_count: Int? = null,
    val view_count: Int? = null
)
