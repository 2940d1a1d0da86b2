package net.dravator.twitter.dtos.shared

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.media.Media
import net.dravator.twitter.dtos.poll.Poll
import net.dravator.twitter.dtos.tweet.TweetData
import net.dravator.twitter.dtos.user.User

/** Objects a response refers to by id ("expansions"), each list only when expanded. */
@Serializable
data class Includes(
    val users: List<User>? = null,
    val tweets: List<TweetData>? = null,
    val media: List<Media>? = null,
    val polls: List<Poll>? = null
)

@Serializable
data class Entities(
    val urls: List<UrlData>? = null
)

@Serializable
data class Geo(
    val place_id: String? = null
)

/** A link in a text: its span (start, end) and the addresses X knows for it. */
@Serializable
data class UrlData(
    val start: Int,
    val end: Int,
    val url: String,
    val expanded_url: String? = null,
    val display_url: String? = null
)
