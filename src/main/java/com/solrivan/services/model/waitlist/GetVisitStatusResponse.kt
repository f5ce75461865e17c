package com.solrivan.services.model.waitlist

import com.solrivan.services.entities.waitlist.response.GetVisitStatusResponseDto
import kotlinx.serialization.Serializable

/**
 * Property names become the serialized keys, so renaming any field changes the stored or sent JSON
 * format.
 */
@Serializable
data class GetVisitStatusResponse(
    val placeInWaitList: Int,
    val partnerId: String?,
    val visitId: String,
    val iid: Int,
    val lastUpdateDateTime: String,
    val serverLastUpdateDateTime: String,
    val guestId: String,
    val type: String,
    val status: String,
    val size: Int,
    val visitSource: String,
    val quoteHigh: Int,
    val quoteLow: Int,
    val siteQuoteString: String?,
    val consumerQuoteString: String?,
    val exactQuote: String?,
    val creationDateTime: String,
    val estimatedArrivalTime: String?,
    val arrivalTime: String?,
    val pagedTime: String?,
    val seatedTime: String?,
    val completedTime: String?,
    val canceledTime: String?,
    val confirmationNumber: String,
    val confirmationNumberId: Int,
    val notes: String,
    val customValues: String?,
    val externalID: String?,
    val partyMix: String?,
    val notificationType: String
) {
    companion object {
        /**
         * Copies the DTO's results field by field, renaming fields such as ID to visitId and IID
         * to iid. It is internal, so only this module can build the model from a DTO.
         */
        internal fun from(response: GetVisitStatusResponseDto): GetVisitStatusResponse {
            // When the DTO has no quote, quoteHigh and quoteLow become 0 while the three quote
            // strings stay null. A 0 here therefore cannot tell "no quote" apart from a real zero
            // quote; check exactQuote or the quote strings for that.
            return GetVisitStatusResponse(
                placeInWaitList = response.results.placeInWaitList,
                partnerId = response.results.partnerId,
                visitId = response.results.ID,
                iid = response.results.IID,
                lastUpdateDateTime = response.results.lastUpdate,
                serverLastUpdateDateTime = response.results.serverLastUpdate,
                guestId = response.results.guestID,
                type = response.results.type,
                status = response.results.status,
                size = response.results.size,
                visitSource = response.results.visitSource,
                quoteHigh = response.results.quote?.quoteHigh ?: 0,
                quoteLow = response.results.quote?.quoteLow ?: 0,
                exactQuote = response.results.quote?.exactQuote,
                consumerQuoteString = response.results.quote?.consumerQuoteString,
                siteQuoteString = response.results.quote?.siteQuoteString,
                creationDateTime = response.results.creationTime,
                estimatedArrivalTime = response.results.estimatedArrivalTime,
                arrivalTime = response.results.arrivalTime,
                pagedTime = response.results.pagedTime,
                seatedTime = response.results.seatedTime,
                completedTime = response.results.completedTime,
                canceledTime = response.results.canceledTime,
                confirmationNumber = response.results.confirmationNumber,
                confirmationNumberId = response.results.confirmationNumberId,
                notes = response.results.notes,
                customValues = response.results.customValues,
                externalID = response.results.externalID,
                partyMix = response.results.partyMix,
                notificationType = response.results.notificationType
            )
        }
    }
}
