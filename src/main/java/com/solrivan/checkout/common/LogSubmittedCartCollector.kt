/*
 * When an order confirmation arrives, logs the submitted cart to analytics and opens the checkout
 * confirmation screen, using cart data captured at construction.
 */
package com.solrivan.checkout.common

import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.home.destination.HomeDestination
import com.solrivan.services.model.order.PromoCode
import kotlinx.coroutines.flow.FlowCollector

internal class LogSubmittedCartCollector(
    private val viewModel: CheckoutViewModel,
    private val cartPrices: CartFormattedPrices,
    private val promoCode: PromoCode?,
    private val affiliation: String?,
    private val carItems: List<CartItemDetails>,
    private val paymentType: String
) : FlowCollector<OrderConfirmationDetail?> {
    override suspend fun emit(value: OrderConfirmationDetail?) {
        // A null confirmation does nothing: no log and no navigation.
        value?.let {
            // Dollar signs are stripped from prices: a total of "$12.50" is logged as the number
            // 12.5, while a tax of "$1.03" stays the string "1.03"; order IDs are joined with ",
            // ".
            viewModel.analytics.logCartSubmitted(
                items = carItems,
                totalAmount = cartPrices.total.replace(oldValue = "$", newValue = "").toDouble(),
                promoCode = promoCode?.code.orEmpty(),
                tax = cartPrices.estimatedTax.replace(oldValue = "$", newValue = ""),
                orderId = it.orderIds.joinToString { data -> data.orderId },
                affiliation = affiliation.orEmpty(),
                paymentType = paymentType
            )
            viewModel.navigate(
                route = Destinations.CheckoutConfirm.route
            ) {
                // Everything above the home screen is removed from the back stack while home
                // itself stays, so going back from confirmation returns home.
                popUpTo(route = HomeDestination.homeScreenRoute()) {
                    inclusive = false
                }
            }
        }
    }
}
