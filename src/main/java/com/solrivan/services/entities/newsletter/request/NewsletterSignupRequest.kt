/*
 * Holds one signup's contact details, opt-in flags and party size as an immutable value
 * kotlinx.serialization can encode and decode.
 */
package com.solrivan.services.entities.newsletter.request

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any field is missing from the input.
 */
@Serializable
data class NewsletterSignupRequest(
    val firstName: String,
    val lastName: String,
    val emailAddress: String,
    val zipCode: String,
    val promotionId: String,
    val emailMarketingOptIn: Boolean,
    val smsMarketingOptIn: Boolean,
    val partySize: Int
)
