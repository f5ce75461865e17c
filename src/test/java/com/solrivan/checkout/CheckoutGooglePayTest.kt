/*
 * Drives one Google Pay checkout from the wallet tile to the confirmation screen, using the
 * CheckoutTestBase helpers to sign in, fill the cart and fill the contact form. The view model is
 * given a payments client built by GooglePayHelper for the test environment. It then receives the
 * tile event and the pay-button event, in that order. Because the pay sheet does not open, the
 * test hands the view model the payment data a sheet would return. The test passes when the route
 * list reaches the confirmation screen and the cart store empties.
 */
package com.solrivan.checkout

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.WalletConstants
import com.solrivan.app.SolriVanApp
import com.solrivan.checkout.common.CheckoutViewModel
import com.solrivan.checkout.common.Destinations
import com.solrivan.checkout.common.form.contact.ContactFormField
import com.solrivan.checkout.common.form.delivery.DeliveryFormField
import com.solrivan.checkout.common.form.payment.PaymentFormField
import com.solrivan.checkout.common.form.vehicle.VehicleFormField
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.TipOptionDetail
import com.solrivan.checkout.ui.confirm.CheckoutConfirmViewModel
import com.solrivan.domain.util.GooglePayHelper
import com.solrivan.menu.OrderingTestBase
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.testsupport.joinAndSignIn
import com.solrivan.ui.AppViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Google Pay at checkout through its existing code, against the wallet stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class CheckoutGooglePayTest : CheckoutTestBase() {

    @Test
    fun googlePayThroughTheWallet() {
        joinAndSignIn("ann@mail.example")
        val checkout = checkout()
        checkout.contact()
        // The client is set before any Google Pay event is sent, so the view model already holds
        // it when the button is pressed.
        checkout.paymentsClient = GooglePayHelper.createPaymentsClient(ApplicationProvider.getApplicationContext(), WalletConstants.ENVIRONMENT_TEST)
        checkout.send(CheckoutEvent.GooglePayTileSelected)
        awaitTrue { checkout.state.value.googlePayIsSelected }
        // The pay sheet is asked for the order's total; the wallet stand-in is a device without
        // Google Pay: the pay sheet does not open.
        awaitTrue { checkout.state.value.cartPrices.total.isNotEmpty() }
        checkout.send(CheckoutEvent.GooglePayPressed)

        // The payment data the pay sheet hands back places the order.
        awaitTrue { checkout.state.value.billingSchemesResponse.billingSchemes.isNotEmpty() }
        // Calls the success handler directly with GOOGLE_PAY_DATA, as the pay sheet's result
        // would.
        checkout.handleGooglePaySuccess(PaymentData(GOOGLE_PAY_DATA))
        awaitTrue(30_000, { checkout.describe() }) { Destinations.CheckoutConfirm.route in routes }
        // The store's cart items follow the cleared order asynchronously.
        awaitTrue { cartItems().isEmpty() }
    }

    /**
     * Holds the payment data JSON: a tokenization token, the card network and details, and a
     * billing postal code.
     */
    private companion object {
        const val GOOGLE_PAY_DATA = """{"paymentMethodData":{"tokenizationData":{"token":"wallet-token-1"},
            "info":{"cardNetwork":"VISA","cardDetails":"1111","billingAddress":{"postalCode":"37087"}}}}"""
    }
}
