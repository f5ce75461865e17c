/*
 * Describes the serializable request body for submitting an order: the customer's name, contact
 * details, SMS opt-ins, store timezone, payment methods and optional loyalty data.
 */
package com.solrivan.services.entities.cart.submit

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitOrderV2Request(
  val billingAccountId: Int,
  @SerialName("usertype") val userType: String,
  @SerialName("firstname") val firstName: String,
  @SerialName("lastname") val lastName: String,
  val emailAddress: String,
  @SerialName("smsCurbsideOptin") val smsCurbsideOptIn: Boolean,
  @SerialName("caterSmsCurbsideOptin") val caterSmsCurbsideOptIn: Boolean,
  val storeTimezone: String,
  val contactNumber: String,
  val paymentMethods: List<PaymentMethodDto>,
  val loyaltyInfo: LoyaltyInfoDto?
)
