/*
 * Serializable value holding one boolean, guestUserOptIn, for kotlinx.serialization encoding.
 */
package com.solrivan.domain.entities.waitlist

import kotlinx.serialization.Serializable

@Serializable
data class WaitListOptIn(
    val guestUserOptIn: Boolean,
)
