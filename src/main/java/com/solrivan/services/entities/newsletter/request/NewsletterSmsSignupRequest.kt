package com.solrivan.services.entities.newsletter.request

import kotlinx.serialization.Serializable

/**
 * Request body for SMS signup; zipCode is sent as text, so leading zeros are kept.
 */
@Serializable
data class NewsletterSmsSignupRequest(
    val firstName: String,
    val lastName: String,
    val emailAddress: String,
    val zipCode: String,
    val promotionId: String,
    val mobilePhone: String,
    val emailMarketingOptIn: Boolean,
    val smsMarketingOptIn: Boolean,
    val partySize: Int
)
