/*
 * Flattens a donation response into a serializable result by copying the nested loyalty success
 * flag and its credit and debit event identifiers into a LoyaltyDonate that wraps a
 * DonateTransaction.
 */
package com.solrivan.services.model.loyalty

import com.solrivan.services.entities.loyalty.response.donate.LoyaltyDonateResponseDto
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyDonate(
    val success: Boolean,
    val data: DonateTransaction
) {
    companion object {
        /**
         * Internal visibility limits building instances from the response object to this module.
         */
        internal fun from(loyaltyDonateResponse: LoyaltyDonateResponseDto): LoyaltyDonate {
            val transaction = DonateTransaction(
                creditEventId = loyaltyDonateResponse
                    .loyalty.data.creditEventId,
                debitEventId = loyaltyDonateResponse
                    .loyalty.data.debitEventId
            )
            return LoyaltyDonate(
                success = loyaltyDonateResponse.loyalty.success,
                data = transaction
            )
        }
    }
}
