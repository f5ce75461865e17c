/*
 * Flattens a waitlist status DTO's nested results and optional quote into a flat serializable
 * status record for one site.
 */
package com.solrivan.services.model.waitlist

import com.solrivan.services.entities.waitlist.response.GetStatusResponseDto
import com.solrivan.services.entities.waitlist.response.Quote
import kotlinx.serialization.Serializable

/**
 * Encoding uses these camelCase property names, not the capitalized names read from the DTO.
 */
@Serializable
data class GetStatusResponse(
    val siteUID: String,
    val webAheadStatusId: Int,
    val webAheadStatus: String,
    val quoteHigh: Int,
    val quoteLow: Int,
    val siteQuoteString: String?,
    val consumerQuoteString:String?,
    val exactQuote:  String?,
    val numberWaitingVisits: Int,
    val siteId: Int)
{
    companion object {
        /**
         * If results.Quote is null, quoteHigh and quoteLow become 0 and the three quote strings
         * stay null, so a 0 to 0 range may mean no quote at all.
         */
        internal fun from(statusResp: GetStatusResponseDto):GetStatusResponse =
            GetStatusResponse(
                statusResp.results.SiteUID,
                statusResp.results.WebAheadStatusId,
                statusResp.results.WebAheadStatus,
                statusResp.results.Quote?.QuoteHigh ?: 0,
                statusResp.results.Quote?.QuoteLow ?: 0,
                statusResp.results.Quote?.SiteQuoteString,
                statusResp.results.Quote?.ConsumerQuoteString,
                statusResp.results.Quote?.ExactQuote,
                statusResp.results.NumberWaitingVisits,
                statusResp.results.SiteId
            )
    }
}
