/*
 * Adapts the redeem engine's peg-info JSON to the CbWrappedResponse contract: each row becomes a
 * RedeemEngineProductPegInfo, and error details are flattened into message strings.
 */
package com.solrivan.services.entities.loyalty.response.redeemengine

import com.solrivan.services.entities.loyalty.LoyaltyErrorDetailDto
import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.loyalty.RedeemEngineProductPegInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductPegInfoResponseDto(
    @SerialName("success")
    val _success: Boolean? = null,
    @SerialName("data")
    val _data: List<ProductPegInfoDataReponseDto> = listOf(),
    val errorDetails: List<LoyaltyErrorDetailDto>? = null,
) : CbWrappedResponse<List<RedeemEngineProductPegInfo>> {
    /**
     * A null or missing success key reads as false, so only an explicit true counts as success.
     */
    override val success: Boolean
        get() = _success == true
    /**
     * A new list is mapped on every read; an absent data key gives an empty list.
     */
    override val data: List<RedeemEngineProductPegInfo>
        get() = _data.map { RedeemEngineProductPegInfo(productChainId = it.productChainId,
            points = it.points, posId = it.posId)
        }
    /**
     * Null errorDetails give an empty list; otherwise there is one message per detail, in order.
     */
    override val errors: List<String>
        get() = errorDetails?.map { it.message } ?: listOf()
}
