/*
 * Runs the follow-up steps after an order is placed successfully, using form and cart data
 * captured at construction: first the SMS sign-up check with the contact and payment forms, then
 * logging of the submitted cart.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.form.contact.ContactFormState
import com.solrivan.checkout.common.form.payment.PaymentFormState
import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.services.model.order.PromoCode
import com.solrivan.services.store.shoppingcart.ShoppingCartResult

internal class PlaceOrderSuccessHandler(
    private val viewModel: CheckoutViewModel,
    private val contact: ContactFormState,
    private val payment: PaymentFormState,
    private val carItems: List<CartItemDetails>,
    private val cartPrices: CartFormattedPrices,
    private val promoCode: PromoCode?,
    private val affiliation: String?,
    private val paymentType: String
) {
    /**
     * The Success receiver only selects when this runs; none of its data is read.
     */
    @Suppress("UnusedReceiverParameter")
    suspend operator fun ShoppingCartResult.Success.invoke() {
        viewModel.checkSmsSignUp(contact, payment)
        // Called only after checkSmsSignUp returns, with the cart data passed through unchanged.
        viewModel.logSubmittedCart(
            carItems = carItems,
            cartPrices = cartPrices,
            promoCode = promoCode,
            affiliation = affiliation,
            paymentType = paymentType
        )
    }
}
