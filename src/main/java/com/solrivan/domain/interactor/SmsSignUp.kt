package com.solrivan.domain.interactor

import com.solrivan.domain.Interactor
import com.solrivan.services.repository.NewsletterRepository

class SmsSignUp constructor(private val newsletterRepository: NewsletterRepository): Interactor<SmsSignUp.Params>() {

    override suspend fun doWork(params: Params) {
        val result = newsletterRepository.smsSignUp(
            firstName = params.firstName,
            lastName = params.lastName,
            email = params.email,
            zipCode = params.zipCode,
            promotionId = params.promotionId,
            mobilePhone = params.mobilePhone,
            emailOptIn = params.emailOptIn
        )
    }

    /**
     * zipCode is the text as typed, so 01234 keeps its leading zero. Unless given, promotionId is
     * a fixed default and emailOptIn is false.
     */
    class Params(
        val firstName: String,
        val lastName: String,
        val email: String,
        val zipCode: String,
        val mobilePhone: String,
        val promotionId: String = "DS_OrderReceipt",
        val emailOptIn: Boolean = false
    )
}
