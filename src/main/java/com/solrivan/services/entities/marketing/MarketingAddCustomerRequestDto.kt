/*
 * Carries a customer's name, contact details, promotion and email opt-in as a serializable
 * marketing request body.
 */
package com.solrivan.services.entities.marketing

import kotlinx.serialization.Serializable

/**
 * Only zipCode may be absent when decoding; it then becomes null.
 */
@Serializable
data class MarketingAddCustomerRequestDto (
    val aadb2cOID : String,
    val firstName : String,
    val lastName : String,
    val emailAddress : String,
    val zipCode : String? = null,
    val mobilePhone : String,
    val promotionId : String,
    val emailMarketingOptIn : Boolean
)
