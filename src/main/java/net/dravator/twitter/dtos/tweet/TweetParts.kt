/*
 * Serializable pieces of tweet responses: paging metadata, errors, stream rules to add,
 * annotations, references, metrics and withholding. Every optional field defaults to null, so keys
 * the response omits decode as null; only Add.value and ReferencedTweet's type and id are required
 * and fail decoding when missing.
 */
package net.dravator.twitter.dtos.tweet

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Ids are strings here, as in the JSON, rather than numbers.
 */
@Serializable
data class Meta(
    val result_count: Int? = null,
    val newest_id: String? = null,
    val oldest_id: String? = null,
    val next_token: String? = null,
    val sent: String? = null
)

@Serializable
data class Error(
    val title: String? = null,
    val type: String? = null,
    val detail: String? = null,
    val value: String? = null,
    val id: String? = null
)

/** A stream rule to add: its query and an optional tag. */
@Serializable
data class Add(
    val value: String,
    val tag: String? = null
)

/**
 * domain and entity stay raw JsonObjects, so their inner fields are read by key without a fixed
 * class.
 */
@Serializable
data class ContextAnnotation(
    val domain: JsonObject? = null,
    val entity: JsonObject? = null
)

/** A tweet this one quotes, retweets or replies to ("type"). */
@Serializable
data class ReferencedTweet(
    val type: String,
    val id: String
)

@Serializable
data class PublicMetrics(
    val retweet_count: Int? = null,
    val reply_count: Int? = null,
    val like_count: Int? = null,
    val quote_count: Int? = null
)

/**
 * Shares its name with the media package's NonPublicMetrics but has other fields, so an import
 * must pick the right package.
 */
@Serializable
data class NonPublicMetrics(
    val impression_count: Int? = null,
    val url_link_clicks: Int? = null,
    val user_profile_clicks: Int? = null
)

@Serializable
data class OrganicMetrics(
    val impression_count: Int? = null,
    val like_count: Int? = null,
    val reply_count: Int? = null,
    val retweet_count: Int? = null
)

@Serializable
data class PromotedMetrics(
    val impression_count: Int? = null,
    val like_count: Int? = null,
    val reply_count: Int? = null,
    val retweet_count: Int? = null
)

@Serializable
data class Withheld(
    val copyright: Boolean? = null,
    val country_codes: List<String>? = null
)
