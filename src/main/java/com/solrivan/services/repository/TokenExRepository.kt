package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.tokenex.CvvToken

/**
 * Callers pass the raw card number and CVV and get back a CvvToken result.
 */
interface TokenExRepository {
    /**
     * Tokenize a card by number + CVV using TokenEx.
     */
    suspend fun tokenizeWithCvv(cardNumber: String, cvv: String): CBResult<CvvToken>
}
