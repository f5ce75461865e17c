/*
 * Models one waitlist entry as a kotlinx.serialization data class, holding party details, seating,
 * lifecycle times kept as strings, and the error fields isError, code and message.
 */
package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default (0, false or null), so input that lacks any of these keys still
 * decodes. No SerialName is given, so serialized keys must match the property names exactly, such
 * as PlaceInWaitList and lowercase isError.
 */
@Serializable
data class AddUpdateResultsDto(
    val PlaceInWaitList: Int = 0,
    val PartnerId: String?= null,
    val ID: String?= null,
    val IID: Int=0,
    val LastUpdate: String?= null,
    val ServerLastUpdate: String?= null,
    val GuestID: String?= null,
    val Guest: String?= null,
    val Type: String?= null,
    val Status: String?= null,
    val Size: Int=0,
    val VisitSource: String?= null,
    val PagerID: String?= null,
    val SeatedTables: String?= null,
    val PreassignedTables: String?= null,
    val Quote: Quote? = null,
    val CreationTime: String?= null,
    val EstimatedArrivalTime: String?= null,
    val ArrivalTime: String?= null,
    val PagedTime: String?= null,
    val SeatedTime: String?= null,
    val CompletedTime: String?= null,
    val CanceledTime: String?= null,
    val ConfirmationNumber: String?= null,
    val ConfirmationNumberId: Int=0,
    val SeatingAreaID: String?= null,
    val SeatingAreaName: String?= null,
    val Notes: String?= null,
    val CustomValues: String?= null,
    val ExternalID: String?= null,
    val PartyMix: String?= null,
    val NotificationType: String?= null,
    val isError: Boolean = false,
    val code: String?= null,
    val message: String?= null
)
