/*
 * Declares the contract for creating a marketing account from a customer's name, email, mobile
 * phone, optional zip code and email opt-in flag.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult

interface MarketingRepository {
    suspend fun createAccount(
        firstName: String,
        lastName: String,
        emailAddress: String,
        zipCode: String? = null,
        mobilePhone: String,
        emailMarketingOptIn: Boolean,
    ): CBResult<Unit>
}
