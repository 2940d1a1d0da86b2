/*
 * Serializable poll record; decoding requires only id and options, while the other fields fall
 * back to null.
 */
package net.dravator.twitter.dtos.poll

import kotlinx.serialization.Serializable

@Serializable
data class Poll(
    val duration_minutes: Int? = null,
    val end_datetime: String? = null,
    val id: String,
    val options: List<Option>,
    val voting_status: String? = null
)
