/*
 * Serializable catering flags and delivery launch date; with no defaults, decoding requires every
 * field.
 */
package com.solrivan.services.model.location

import kotlinx.serialization.Serializable

@Serializable
data class Catering(
	val delivery: Boolean,
	val deliveryAvailable: Boolean,
	val deliveryLaunchDate: String,
	val menu: Boolean
)
