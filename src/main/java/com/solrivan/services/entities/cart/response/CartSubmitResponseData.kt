package com.solrivan.services.entities.cart.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response data for cart submission.
 * Contains the confirmation information after successful order submission.
 */
@Serializable
data class CartSubmitResponseData(
    /**
     * Catering Order ID (for catering orders)
     */
    @SerialName("CateringOrderId")
    val cateringOrderId: String? = null,

    /**
     * Confirmation ID for the submitted order
     */
    @SerialName("ConfirmationId")
    val confirmationId: String,

    /**
     * Food Order ID (for food orders)
     */
    @SerialName("FoodOrderId")
    val foodOrderId: String? = null,

    /**
     * OLO Confirmation ID
     */
    @SerialName("OloConfirmationId")
    val oloConfirmationId: String? = null,

    /**
     * PayPal Transaction ID
     */
    @SerialName("PaypalTransaction")
    val paypalTransaction: String? = null,

    /**
     * Retail Order ID (for merchandise orders)
     */
    @SerialName("RetailOrderId")
    val retailOrderId: String? = null
)
