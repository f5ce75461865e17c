/*
 * Holds optional attributes of a loyalty event as nullable strings; each defaults to null, so keys
 * missing from the input still deserialize.
 */
package com.solrivan.services.entities.loyalty.response.events

import kotlinx.serialization.Serializable

/**
 * Amounts such as taxAmount are kept as unparsed strings.
 */
@Serializable
data class LoyaltyEventAttributesDto(
    val deliveryType: String? = null,
    val onlineOrderNumber: String? = null,
    val tipsAmount: String? = null,
    val employeeSale: String? = null,
    val storeName: String? = null,
    val taxAmount: String? = null,
    val redeemProductId: String? = null,
    val discountAmount: String? = null,
    val transactionTotalAmount: String? = null,
    val posReceiptId: String? = null,
    val shippingFee: String? = null,
    val otherDiscountAmount: String? = null
)
