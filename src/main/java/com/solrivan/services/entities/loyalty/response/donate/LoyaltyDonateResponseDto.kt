/*
 * Adapts a serialized loyalty donate response to the CbWrappedResponse contract, taking success
 * and data from the nested loyalty object and reducing error details to their messages.
 */
package com.solrivan.services.entities.loyalty.response.donate

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.loyalty.DonateTransaction
import com.solrivan.services.model.loyalty.LoyaltyDonate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyDonateResponseDto(
    val loyalty: LoyaltyDonateCustomerDto,
    @SerialName("success")
    val _success: Boolean? = null,
    val errorDetails: List<LoyaltyErrorDetailDto>? = null
) : CbWrappedResponse<LoyaltyDonate> {
    override val success: Boolean
        get() = loyalty.success

    /**
     * Builds a new LoyaltyDonate on each access, pairing the nested credit and debit event ids.
     */
    override val data: LoyaltyDonate
        get() = LoyaltyDonate(
            loyalty.success,
            DonateTransaction(
                loyalty.data.creditEventId,
                loyalty.data.debitEventId
            )
        )

    /**
     * A missing errorDetails list yields an empty list rather than null.
     */
    override val errors: List<String>
        get() = errorDetails?.map { it.message } ?: emptyList()
}
