package net.dravator.twitter.dtos.user.follows

import kotlinx.serialization.Serializable

/**
 * @param data					list of followers
 * @param meta					metadata about list of users returned
 */
@Serializable
data class FollowersPayload(
	val data: List<FollowerData>,
	val meta: Meta
)
