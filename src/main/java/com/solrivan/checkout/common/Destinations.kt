/*
 * Holds the navigation route strings for the checkout UI, confirmation and custom tip screens.
 */
package com.solrivan.checkout.common

object Destinations {

    object CheckoutUi {
        val route = "checkoutUi"
    }

    object CheckoutConfirm {
        val route = "checkoutConfirm"
    }

    object CheckoutCustomTip {
        val route = "checkoutCustomTip"
    }
}
