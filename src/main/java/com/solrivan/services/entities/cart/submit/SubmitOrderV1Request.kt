/*
 * Carries an order submission as one kotlinx.serialization payload, with customer, contact, card,
 * address and billing choices plus optional loyalty data, and sets the JSON key of each property.
 */
package com.solrivan.services.entities.cart.submit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitOrderV1Request(
    @SerialName("billingmethod") val billingMethod: String,
    @SerialName("usertype") val userType: String,
    @SerialName("firstname") val firstName: String,
    @SerialName("lastname") val lastName: String,
    @SerialName("emailaddress") val emailAddress: String,
    @SerialName("contactnumber") val contactNumber: String,
    @SerialName("cardnumber") val cardNumber: String,
    @SerialName("expiryyear") val expiryYear: Int,
    @SerialName("expirymonth") val expiryMonth: Int,
    val cvv: String,
    val zip: String,
    val streetAddress: String,
    val city: String,
    @SerialName("IsSplitPayment") val isSplitPayment: Boolean,
    @SerialName("billingaccountid") val billingAccountId: Int,
    @SerialName("billingschemeid") val billingSchemeId: Int,
    val enableOloPayment: Boolean,
    @SerialName("PaymentMethod") val paymentMethod: String,
    @SerialName("SmsCurbsideOptin") val smsCurbsideOptin: Boolean,
    @SerialName("CaterSmsCurbsideOptin") val caterSmsCurbsideOptin: Boolean,
    val loyaltyCustomerID: String? = null,
    val loyaltyAccountStatus: String? = null,
    val loyaltyPegBalance: Int? = null,
    val loyaltyPegsEarned: Int? = null
)
