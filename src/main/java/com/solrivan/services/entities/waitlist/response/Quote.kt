/*
 * Serializable waitlist quote holding two integer values and three nullable quote strings.
 */
package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

@Serializable
data class Quote(
    val QuoteLow: Int,
    val QuoteHigh: Int,
    val SiteQuoteString: String?,
    val ConsumerQuoteString: String?,
    val ExactQuote: String?,
)
