package net.dravator.twitter.dtos.user

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.shared.Includes

/**
 * @param data					list of users
 * @param includes				additional user related data
 */
@Serializable
data class Payload(
	val data: List<User>,
	val includes: Includes? = null
)
