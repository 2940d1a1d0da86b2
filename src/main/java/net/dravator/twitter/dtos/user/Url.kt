/*
 * Serializable wrapper around an optional list of URL entries for a user.
 */
package net.dravator.twitter.dtos.user

import kotlinx.serialization.Serializable
import net.dravator.twitter.dtos.shared.UrlData

/**
 * The default of null lets decoding succeed when urls is absent.
 */
@Serializable
data class Url(
	val urls: List<UrlData>? = null
)
