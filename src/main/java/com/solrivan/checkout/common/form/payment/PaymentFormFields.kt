/*
 * Holds the state of each payment input, one property for each PaymentFormField entry; copy
 * replaces a single field's state and keeps the rest.
 */
package com.solrivan.checkout.common.form.payment

/**
 * Each default builds a separate state, so no two fields share a FocusRequester.
 */
data class PaymentFormFields(
    val promoCode: PaymentFormFieldState = PaymentFormFieldState(),
    val nameOnCard: PaymentFormFieldState = PaymentFormFieldState(),
    val cardNumber: PaymentFormFieldState = PaymentFormFieldState(),
    val cvv: PaymentFormFieldState = PaymentFormFieldState(),
    val expiration: PaymentFormFieldState = PaymentFormFieldState(),
    val zipCode: PaymentFormFieldState = PaymentFormFieldState(),
    val giftCard: PaymentFormFieldState = PaymentFormFieldState(),
    val giftCardPin: PaymentFormFieldState = PaymentFormFieldState(),
)
