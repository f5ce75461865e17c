/*
 * Describes one waitlist visit status result, with a party's place in line, size, status,
 * timestamps and table assignments, decoded by kotlinx.serialization.
 */
package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

/**
 * Property names serve as the JSON keys, so renaming one breaks decoding. Only Quote has a default
 * and may be missing; the other nullable fields accept null but still need their key. Times stay
 * raw strings.
 */
@Serializable
data class GetVisitStatusResultsDto(
    val PlaceInWaitList: Int,
    val PartnerId: String?,
    val ID: String,
    val IID: Int,
    val LastUpdate: String,
    val ServerLastUpdate: String,
    val GuestID: String,
    val Type: String,
    val Status: String,
    val Size: Int,
    val VisitSource: String,
    val PagerID: String?,
    val SeatedTables: String?,
    val PreassignedTables: String?,
    val Quote: Quote? = null,
    val CreationTime: String,
    val EstimatedArrivalTime: String?,
    val ArrivalTime: String?,
    val PagedTime: String?,
    val SeatedTime: String?,
    val CompletedTime: String?,
    val CanceledTime: String?,
    val ConfirmationNumber: String,
    val ConfirmationNumberId: Int,
    val SeatingAreaID: String?,
    val SeatingAreaName: String?,
    val Notes: String,
    val CustomValues: String?,
    val ExternalID: String?,
    val PartyMix: String?,
    val NotificationType: String
)
