/*
 * Turns a waitlist add/update response DTO into one flat model that kotlinx.serialization can
 * encode. The companion's from method reads the DTO's results object and copies each value into a
 * constructor parameter. It renames some fields on the way, for example ID becomes visitId and
 * LastUpdate becomes lastUpdateDateTime. It also lifts the nested Quote values to the top level,
 * and the error flag, code and message sit beside the visit data in the same object.
 */
package com.solrivan.services.model.waitlist

import com.solrivan.services.entities.waitlist.response.AddUpdateResponseDto
import kotlinx.serialization.Serializable

@Serializable
data class AddUpdateGetResponse(
    val placeInWaitList: Int,
    val partnerId: String?,
    val visitId: String?,
    val iid: Int,
    val lastUpdateDateTime: String?,
    val serverLastUpdateDateTime: String?,
    val guestId: String?,
    val type: String?,
    val status: String?,
    val size: Int,

    val visitSource: String?,

    val quoteHigh: Int?,
    val quoteLow: Int?,
    val siteQuoteString: String?,
    val consumerQuoteString: String?,
    val exactQuote: String?,

    val creationDateTime: String?,
    val estimatedArrivalTime: String?,
    val arrivalTime: String?,
    val pagedTime: String?,
    val seatedTime: String?,
    val completedTime: String?,
    val canceledTime: String?,

    val confirmationNumber: String?,
    val confirmationNumberId: Int,

    val notes: String?,
    val customValues: String?,
    val externalID: String?,
    val partyMix: String?,
    val notificationType: String?,

    val isError: Boolean,
    val errorCode: String?,
    val errorMessage: String?
) {
    companion object {
        /**
         * Internal, so only code in the same module can build this model from a DTO.
         */
        internal fun from(dto: AddUpdateResponseDto): AddUpdateGetResponse {
            // Every value below is read from this one results object, so a success payload and an
            // error payload share the same shape.
            val r = dto.results
            // The safe calls on Quote turn a missing quote into five null quote fields instead of
            // a NullPointerException.
            return AddUpdateGetResponse(
                placeInWaitList         = r.PlaceInWaitList,
                partnerId               = r.PartnerId,
                visitId                 = r.ID,
                iid                     = r.IID,
                lastUpdateDateTime      = r.LastUpdate,
                serverLastUpdateDateTime= r.ServerLastUpdate,
                guestId                 = r.GuestID,
                type                    = r.Type,
                status                  = r.Status,
                size                    = r.Size,
                visitSource             = r.VisitSource,
                quoteHigh               = r.Quote?.QuoteHigh,
                quoteLow                = r.Quote?.QuoteLow,
                siteQuoteString         = r.Quote?.SiteQuoteString,
                consumerQuoteString     = r.Quote?.ConsumerQuoteString,
                exactQuote              = r.Quote?.ExactQuote,
                creationDateTime        = r.CreationTime,
                estimatedArrivalTime    = r.EstimatedArrivalTime,
                arrivalTime             = r.ArrivalTime,
                pagedTime               = r.PagedTime,
                seatedTime              = r.SeatedTime,
                completedTime           = r.CompletedTime,
                canceledTime            = r.CanceledTime,
                confirmationNumber      = r.ConfirmationNumber,
                confirmationNumberId    = r.ConfirmationNumberId,
                notes                   = r.Notes,
                customValues            = r.CustomValues,
                externalID              = r.ExternalID,
                partyMix                = r.PartyMix,
                notificationType        = r.NotificationType,
                isError                 = r.isError,
                errorCode               = r.code,
                errorMessage            = r.message
            )
        }
    }
}
