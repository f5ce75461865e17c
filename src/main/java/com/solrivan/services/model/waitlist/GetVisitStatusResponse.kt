/*
 * Models a waitlist visit's status as one flat, serializable object built from a response transfer
 * object whose fields all sit under its results. The companion factory copies each field across,
 * renaming several (ID becomes visitId, LastUpdate becomes lastUpdateDateTime, CreationTime
 * becomes creationDateTime) and flattening the optional nested Quote into five top-level
 * properties.
 */
package com.solrivan.services.model.waitlist

import com.solrivan.services.entities.waitlist.response.GetVisitStatusResponseDto
import kotlinx.serialization.Serializable

/**
 * kotlinx serialization uses the Kotlin property names as keys by default, so renaming a property
 * here changes the serialized field name.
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
         * Internal, so only code in the same module can build this model from the transfer object.
         */
        internal fun from(response: GetVisitStatusResponseDto): GetVisitStatusResponse {
            // Named arguments make the order of the assignments irrelevant. When Quote is null,
            // quoteHigh and quoteLow fall back to 0 and the three quote strings to null. For
            // example, a visit with no Quote yields quoteHigh = 0 and quoteLow = 0, which cannot
            // be told apart from a real zero-minute quote.
            return GetVisitStatusResponse(
                placeInWaitList = response.results.PlaceInWaitList,
                partnerId = response.results.PartnerId,
                visitId = response.results.ID,
                iid = response.results.IID,
                lastUpdateDateTime = response.results.LastUpdate,
                serverLastUpdateDateTime = response.results.ServerLastUpdate,
                guestId = response.results.GuestID,
                type = response.results.Type,
                status = response.results.Status,
                size = response.results.Size,
                visitSource = response.results.VisitSource,
                quoteHigh = response.results.Quote?.QuoteHigh ?: 0,
                quoteLow = response.results.Quote?.QuoteLow ?: 0,
                exactQuote = response.results.Quote?.ExactQuote,
                consumerQuoteString = response.results.Quote?.ConsumerQuoteString,
                siteQuoteString = response.results.Quote?.SiteQuoteString,
                creationDateTime = response.results.CreationTime,
                estimatedArrivalTime = response.results.EstimatedArrivalTime,
                arrivalTime = response.results.ArrivalTime,
                pagedTime = response.results.PagedTime,
                seatedTime = response.results.SeatedTime,
                completedTime = response.results.CompletedTime,
                canceledTime = response.results.CanceledTime,
                confirmationNumber = response.results.ConfirmationNumber,
                confirmationNumberId = response.results.ConfirmationNumberId,
                notes = response.results.Notes,
                customValues = response.results.CustomValues,
                externalID = response.results.ExternalID,
                partyMix = response.results.PartyMix,
                notificationType = response.results.NotificationType
            )
        }
    }
}
