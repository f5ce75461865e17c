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
import com.solrivan.ui.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Paying with a gift card and its PIN at checkout, through the app's own Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class CheckoutGiftCardTest : CheckoutTestBase() {
    companion object {
        // The gift card flag comes from remote config, fetched when the app starts.
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start(mapOf("giftCard" to "true"))
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @Test
    fun aGiftCardWithItsPinPaysTheOrder() {
        joinAndSignIn("ann@mail.example")
        val checkout = checkout(chain = "1011", sku = "42001011")
        checkout.contact()
        // Gift card numbers have 19 digits (the form takes no fewer).
        // The flag reaches the checkout asynchronously; the gift card fields show once it is on.
        awaitTrue { checkout.state.value.giftCardIsEnabled }
        checkout.send(CheckoutEvent.ToggleUseGiftCard)
        checkout.send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.GIFT_CARD, "6006491234567890123"))
        checkout.send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.GIFT_CARD_PIN, "2468"))
        awaitTrue { checkout.state.value.billingSchemesResponse.billingSchemes.isNotEmpty() }
        // Applying reads the card and its PIN from the checkout's copy of the form.
        awaitTrue { checkout.state.value.paymentFormState.fields.run { giftCard.value.isNotEmpty() && giftCardPin.value == "2468" } }
        checkout.send(CheckoutEvent.ApplyGiftCard)
        // A card that covers the total leaves no credit card to send (placing the order reads that from the checkout's copy of the form).
        awaitTrue(describe = { checkout.describe() }) {
            checkout.state.value.run { giftCardDisplayState is GiftCardDisplayState.Applied && giftCardCoversTotal && !paymentFormState.useCreditCard }
        }
        checkout.placeTheOrder()
    }
}
