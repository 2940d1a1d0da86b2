/*
 * Holds one tweet as a data record that kotlinx.serialization converts to and from JSON, nesting
 * metrics, referenced tweets, annotations, withholding details and shared attachment, entity and
 * geo types.
 */
package net.dravator.twitter.dtos.tweet

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.shared.Attachments
import net.dravator.twitter.dtos.shared.Entities
import net.dravator.twitter.dtos.shared.Geo

/**
 * Only id and text lack defaults, so decoding fails without them; every other field becomes null
 * when its key is absent, and snake_case property names serve directly as JSON keys.
 */
@Serializable
data class TweetData(
    val attachments: Attachments? = null,
    val author_id: String? = null,
    val context_annotations: List<ContextAnnotation>? = null,
    val created_at: String? = null,
    val entities: Entities? = null,
    val id: String,
    val in_reply_to_user_id: String? = null,
    val lang: String? = null,
    val possibly_sensitive: Boolean? = null,
    val public_metrics: PublicMetrics? = null,
    val referenced_tweets: List<ReferencedTweet>? = null,
    val source: String? = null,
    val text: String,
    val geo: Geo? = null,

    val non_public_metrics: NonPublicMetrics? = null,
    val organic_metrics: OrganicMetrics? = null,
    val promoted_metrics: PromotedMetrics? = null,

    val withheld: Withheld? = null,
)
