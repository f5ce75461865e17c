package com.solrivan.checkout.common.form.payment

import com.solrivan.services.store.shoppingcart.model.CartCreditCard

/**
 * Unparseable or too-short expiry parts become 0 rather than null in the cart card.
 */
fun PaymentFormState.getCartCard(): CartCreditCard {
    val cardExpiry = this.fields.expiration.value.toCcExpiry()

    return CartCreditCard(
        issuer = this.fields.cardNumber.value,
        month = cardExpiry.first ?: 0,
        year = cardExpiry.second ?: 0,
        cvv = fields.cvv.value,
        zip = fields.zipCode.value,
    )
}
