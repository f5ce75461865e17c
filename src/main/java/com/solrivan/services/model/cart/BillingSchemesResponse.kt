/*
 * Holds billing scheme models, each converted in order from the DTO's entries through
 * BillingScheme.from.
 */
package com.solrivan.services.model.cart

import com.solrivan.services.entities.cart.response.BillingSchemesResponseDto

/**
 * Without arguments the list is empty.
 */
data class BillingSchemesResponse(val billingSchemes: List<BillingScheme> = emptyList()) {

    companion object {
        internal fun from(billingSchemeResponse: BillingSchemesResponseDto): BillingSchemesResponse {
            return BillingSchemesResponse(billingSchemes = billingSchemeResponse.billingSchemes.map { BillingScheme.from(it) })
        }

    }
}
