package com.solrivan.services.entities.newsletter.request

import kotlinx.serialization.Serializable

/**
 * Request body for SMS signup; zipCode is an Int, so leading zeros are dropped.
 */
@Serializable
data class NewsletterSmsSignupRequest(
    val firstName: String,
    val lastName: String,
    val emailAddress: String,
    val zipCode: Int,
    val promotionId: String,
    val mobilePhone: String,
    val emailMarketingOptIn: Boolean,
    val smsMarketingOptIn: Boolean,
    val partySize: Int
)
