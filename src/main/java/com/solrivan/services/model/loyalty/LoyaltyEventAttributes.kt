/*
 * Maps a loyalty event's attribute DTO into a serializable model whose fields are mostly non-null
 * strings. The companion's from is the only conversion path here. It copies each value across,
 * renames tipsAmount and posReceiptId, and keeps amounts as text without parsing them.
 */
package com.solrivan.services.model.loyalty

import com.solrivan.services.entities.loyalty.response.events.LoyaltyEventAttributesDto
import kotlinx.serialization.Serializable

@Serializable
public data class LoyaltyEventAttributes(
  val deliveryType: String,
  val onlineOrderNumber: String?,
  val tipAmount: String,
  val storeName: String,
  val taxAmount: String,
  val redeemProductId: String,
  val discountAmount: String,
  val transactionTotalAmount: String,
  val postReceiptId: String?,
  val shippingFee: String,
  val otherDiscountAmount: String,
) {
  internal companion object {

    /**
     * Each null DTO string becomes an empty string, except onlineOrderNumber and posReceiptId,
     * which stay nullable. A missing tip and a blank tip therefore both read as empty here.
     */
    internal fun from(eventAttributes: LoyaltyEventAttributesDto): LoyaltyEventAttributes {
      return LoyaltyEventAttributes(
        deliveryType = eventAttributes.deliveryType ?: "",
        onlineOrderNumber = eventAttributes.onlineOrderNumber,
        tipAmount = eventAttributes.tipsAmount ?: "",
        storeName = eventAttributes.storeName ?: "",
        taxAmount = eventAttributes.taxAmount ?: "",
        redeemProductId = eventAttributes.redeemProductId ?: "",
        discountAmount = eventAttributes.discountAmount ?: "",
        transactionTotalAmount = eventAttributes.transactionTotalAmount ?: "",
        postReceiptId = eventAttributes.posReceiptId,
        shippingFee = eventAttributes.shippingFee ?: "",
        otherDiscountAmount = eventAttributes.otherDiscountAmount ?: "",
      )
    }
  }
}
