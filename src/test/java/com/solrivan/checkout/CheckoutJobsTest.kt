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
import com.solrivan.menu.awaitTrue
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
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

/** The checkout jobs through the app's own Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class CheckoutJobsTest : OrderingTestBase() {

    private val cartStore get() = koin.get<ShoppingCartStore>()

    /** Checkout of store 0101's cart holding [sku] (chain id [chain]) in [mode]. */
    private fun checkout(mode: OrderMode = OrderMode.PICKUP, chain: String = "1004", sku: String = "42001004"): CheckoutViewModel {
        startOrder("0101")
        runBlocking {
            val result = cartStore.addItem(chain, sku, ProductCatalog.EAT_CATALOG, 1, "", "", emptyList())
            assertTrue("$result", result is ShoppingCartResult.Success)
            if (mode != OrderMode.PICKUP) cartStore.setOrderMode(mode)
        }
        return koin.get<CheckoutViewModel> { parametersOf(SavedStateHandle(), koin.get<AppViewModel>()) }
            .also { vm -> awaitTrue { vm.state.value.cartItems.isNotEmpty() && vm.state.value.orderMode == mode } }
    }

    private fun CheckoutViewModel.contact(email: String = "ann@mail.example", phone: String = "6155550100") {
        send(this, CheckoutEvent.ContactFormFieldChange(ContactFormField.FIRST_NAME, "Ann"))
        send(this, CheckoutEvent.ContactFormFieldChange(ContactFormField.LAST_NAME, "Lee"))
        send(this, CheckoutEvent.ContactFormFieldChange(ContactFormField.EMAIL_ADDRESS, email))
        send(this, CheckoutEvent.ContactFormFieldChange(ContactFormField.PHONE_NUMBER, phone))
        awaitTrue { state.value.contactFormState.fields.phoneNumber.value.isNotEmpty() }
    }

    private fun CheckoutViewModel.card() {
        send(this, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.NAME_ON_CARD, "Ann Lee"))
        send(this, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.CARD_NUMBER, "4111111111111111"))
        send(this, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.EXPIRATION, "1230"))
        send(this, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.CVV, "123"))
        send(this, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.ZIP_CODE, "37087"))
        awaitTrue { state.value.paymentFormState.fields.zipCode.value == "37087" }
    }

    private fun CheckoutViewModel.describe() = state.value.run {
        listOf(contactFormState.errorsMsg, paymentFormState.errorsMsg, vehicleFormState.errorsMsg, deliveryFormState.errorsMsg,
            isSubmitting, snackbarHostState.currentSnackbarData?.message, orderMode, giftCardDisplayState,
            giftCardCoversTotal, cartPrices, googlePayUiState, isDeliveryValid, routes)
    }

    /** Places the order and waits for the confirmation screen; returns its view model. */
    private fun CheckoutViewModel.placeTheOrder(): CheckoutConfirmViewModel {
        send(this, CheckoutEvent.PlaceOrder)
        awaitTrue(30_000, { describe() }) { Destinations.CheckoutConfirm.route in routes }
        return koin.get<CheckoutConfirmViewModel>().also { vm -> awaitTrue { vm.state.value.orderConfirmation != null } }
    }

    @Test
    fun aMemberPaysByCardAndSeesTheConfirmationWithItsPegs() {
        joinAndSignIn("ann@mail.example")
        val checkout = checkout()
        awaitTrue { checkout.state.value.loyaltyAccount != null }
        checkout.contact()
        checkout.card()
        val confirmation = checkout.placeTheOrder().state.value.orderConfirmation!!
        assertEquals("ann@mail.example", confirmation.email)
        assertTrue(confirmation.orderIds.isNotEmpty())
        assertNotNull(confirmation.cartRewardPoints)
        assertTrue(cartItems().isEmpty())
    }

    @Test
    fun aBadEmailOrPhoneIsRefusedOnTheForm() {
        val checkout = checkout()
        checkout.contact(email = "ann-at-mail", phone = "555")
        checkout.card()
        awaitTrue { checkout.state.value.contactFormState.errors == 2 }
        val fields = checkout.state.value.contactFormState.fields
        assertFalse(fields.emailAddress.valid)
        assertFalse(fields.phoneNumber.valid)
        send(checkout, CheckoutEvent.PlaceOrder)
        awaitTrue { checkout.state.value.snackbarHostState.currentSnackbarData != null }
        assertFalse(Destinations.CheckoutConfirm.route in routes)
        assertTrue(cartItems().isNotEmpty())
    }

    @Test
    fun aPromoCodeIsAppliedAndRemovedAndABadOneRefused() {
        val checkout = checkout()
        val effects = effectsOf(checkout)
        send(checkout, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.PROMO_CODE, "NOPE99"))
        send(checkout, CheckoutEvent.ApplyPromoCode)
        awaitTrue { effects.any { it is CheckoutUiEffect.ShowServiceError } }

        send(checkout, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.PROMO_CODE, "SAVE10"))
        send(checkout, CheckoutEvent.ApplyPromoCode)
        awaitTrue { checkout.state.value.promoCode?.code == "SAVE10" && checkout.state.value.cartPrices.promoDiscount != null }
        send(checkout, CheckoutEvent.DeletePromoCode)
        awaitTrue { checkout.state.value.promoCode == null }
    }

    @Test
    fun aPresetThenACustomTip() {
        val checkout = checkout()
        send(checkout, CheckoutEvent.OnTipSelected(TipOptionDetail.Percentage(20, "20%", false)))
        // 20% of the plate's 13.49
        awaitTrue { checkout.state.value.cartPrices.tip == "$2.70" }

        send(checkout, CheckoutEvent.OnTipSelected(TipOptionDetail.Custom(null, "Other", false)))
        awaitTrue { Destinations.CheckoutCustomTip.route in routes }
        send(checkout, CheckoutEvent.OnCustomTipEntered(3.0))
        awaitTrue { checkout.state.value.cartPrices.tip == "$3.00" }
    }

    @Test
    fun curbsidePickupWithTheVehicle() {
        val checkout = checkout(OrderMode.CURBSIDE)
        assertTrue(checkout.state.value.isCurbside)
        checkout.contact()
        checkout.card()
        send(checkout, CheckoutEvent.VehicleFormFieldChange(VehicleFormField.MAKE, "Ford"))
        send(checkout, CheckoutEvent.VehicleFormFieldChange(VehicleFormField.TYPE, "Truck"))
        send(checkout, CheckoutEvent.VehicleFormFieldChange(VehicleFormField.COLOR, "Blue"))
        awaitTrue { checkout.state.value.vehicleFormState.fields.color.value == "Blue" }
        assertEquals(OrderMode.CURBSIDE, checkout.placeTheOrder().state.value.orderConfirmation!!.orderMode)
    }

    @Test
    fun deliveryToAValidatedAddress() {
        val checkout = checkout(OrderMode.DELIVERY)
        checkout.contact()
        checkout.card()
        send(checkout, CheckoutEvent.DeliveryFormFieldChange(DeliveryFormField.STREET_ADDRESS, "12 Oak St"))
        send(checkout, CheckoutEvent.DeliveryFormFieldChange(DeliveryFormField.CITY, "Lebanon"))
        send(checkout, CheckoutEvent.DeliveryFormFieldChange(DeliveryFormField.ZIP_CODE, "37087"))
        awaitTrue { checkout.state.value.deliveryFormState.fields.zipCode.value == "37087" }
        send(checkout, CheckoutEvent.ValidateDelivery)
        awaitTrue { checkout.state.value.isDeliveryValid }
        val confirmation = checkout.placeTheOrder().state.value.orderConfirmation!!
        assertEquals(OrderMode.DELIVERY, confirmation.orderMode)
        assertTrue(confirmation.address, confirmation.address.contains("12 Oak St"))
    }

    @Test
    fun aGiftCardWithItsPinPaysTheOrder() {
        val checkout = checkout(chain = "1011", sku = "42001011")
        checkout.contact()
        send(checkout, CheckoutEvent.ToggleUseGiftCard)
        send(checkout, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.GIFT_CARD, "6006491234567893"))
        send(checkout, CheckoutEvent.PaymentFormFieldChange(PaymentFormField.GIFT_CARD_PIN, "1234"))
        awaitTrue { checkout.state.value.billingSchemesResponse.billingSchemes.isNotEmpty() }
        send(checkout, CheckoutEvent.ApplyGiftCard)
        awaitTrue(describe = { checkout.describe() }) { checkout.state.value.giftCardDisplayState is GiftCardDisplayState.Applied && checkout.state.value.giftCardCoversTotal }
        checkout.placeTheOrder()
    }

    @Test
    fun googlePayThroughTheWallet() {
        val checkout = checkout()
        checkout.contact()
        checkout.paymentsClient = GooglePayHelper.createPaymentsClient(ApplicationProvider.getApplicationContext(), WalletConstants.ENVIRONMENT_TEST)
        send(checkout, CheckoutEvent.GooglePayTileSelected)
        awaitTrue { checkout.state.value.googlePayIsSelected }
        // The wallet stand-in is a device without Google Pay: the pay sheet does not open.
        send(checkout, CheckoutEvent.GooglePayPressed)

        // The payment data the pay sheet hands back places the order.
        checkout.handleGooglePaySuccess(PaymentData(GOOGLE_PAY_DATA))
        awaitTrue(30_000, { checkout.describe() }) { Destinations.CheckoutConfirm.route in routes }
        assertTrue(cartItems().isEmpty())
    }

    private companion object {
        const val GOOGLE_PAY_DATA = """{"paymentMethodData":{"tokenizationData":{"token":"wallet-token-1"},
            "info":{"cardNetwork":"VISA","cardDetails":"1111","billingAddress":{"postalCode":"37087"}}}}"""
    }
}
