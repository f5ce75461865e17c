/*
 * Serializable record of a waitlist entry: party size, contact details, store id and chosen
 * Location, with a nullable visit id and confirmation number.
 */
package com.solrivan.domain.entities.waitlist

import com.solrivan.services.model.location.Location
import kotlinx.serialization.Serializable

@Serializable
data class JoinedWaitlist(
    val partySize: Int,
    val firstName: String,
    val lastName: String,
    val mobilePhone: String,
    val storeId: String,
    val visitId: String?,
    val confirmationNumber: String?,
    val selectedStore: Location,
    val expTime: Long,
)
