/*
 * Declares two newsletter sign-ups that return CBResult<String>; the SMS variant also requires a
 * mobile phone number and an email opt-in flag.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult

interface NewsletterRepository {
    suspend fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        zipCode: String,
        promotionId: String
    ): CBResult<String>

    suspend fun smsSignUp(
        firstName: String,
        lastName: String,
        email: String,
        zipCode: String,
        promotionId: String,
        mobilePhone: String,
        emailOptIn: Boolean,
    ): CBResult<String>
}
