/*
 * Builds a CartCreditCard from the form's current field values, splitting the expiration text with
 * toCcExpiry and using 0 for any missing month or year.
 */
package com.solrivan.checkout.common.form.payment

import com.solrivan.services.store.shoppingcart.model.CartCreditCard

fun PaymentFormState.getCartCard(): CartCreditCard {
    val cardExpiry = this.fields.expiration.value.toCcExpiry()

    return CartCreditCard(
        cardNumber = this.fields.cardNumber.value,
        expiryMonth = cardExpiry.first ?: 0,
        expiryYear = cardExpiry.second ?: 0,
        cvv = fields.cvv.value,
        zip = fields.zipCode.value,
    )
}
