/*
 * Shares the steps every checkout job test repeats: build a cart and its CheckoutViewModel, fill
 * the contact and card forms, describe the state for waits, and place an order through to the
 * confirmation screen. checkout() must run first, since it starts the order and adds the item that
 * the view model then reads from the cart store. The form helpers send one event per field and
 * wait only on the last field. placeTheOrder() waits for billing schemes and a zero error count
 * before it sends PlaceOrder.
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
import com.solrivan.services.store.menu.MenuState
import com.solrivan.services.store.menu.MenuStore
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

/** Checkout through the app's own Koin modules, against the backend stand-in: the helpers its job tests share. */
abstract class CheckoutTestBase : OrderingTestBase() {

    /**
     * Resolved from koin on each read instead of being kept in a field.
     */
    protected val cartStore get() = koin.get<ShoppingCartStore>()

    /** Checkout of store 0101's cart holding [sku] (chain id [chain]) in [mode]. */
    protected fun checkout(mode: OrderMode = OrderMode.PICKUP, chain: String = "1004", sku: String = "42001004"): CheckoutViewModel {
        startOrder("0101")
        runBlocking {
            val result = cartStore.addItem(chain, sku, ProductCatalog.EAT_CATALOG, 1, "", "", emptyList())
            // The result is the assertion message, so a failed add shows what the store returned.
            assertTrue("$result", result is ShoppingCartResult.Success)
            // Pickup is never set here; the wait below then needs the cart to be in pickup mode
            // already.
            if (mode != OrderMode.PICKUP) cartStore.setOrderMode(mode)
        }
        // The view model gets a fresh SavedStateHandle and the AppViewModel from the same koin
        // graph as its parameters.
        return koin.get<CheckoutViewModel> { parametersOf(SavedStateHandle(), koin.get<AppViewModel>()) }
            .also { vm ->
                awaitTrue(describe = { listOf(vm.state.value.orderMode, (cartStore.cartItems as? kotlinx.coroutines.flow.SharedFlow<*>)?.replayCache, koin.get<MenuStore>().eatMenu.value.let { it::class.simpleName + " " + (it as? MenuState.Failure)?.error }) }) {
                    vm.state.value.cartItems.isNotEmpty() && vm.state.value.orderMode == mode
                }
            }
    }

    /**
     * The defaults give valid contact details; tests of refused input pass their own email and
     * phone.
     */
    protected fun CheckoutViewModel.contact(email: String = "ann@mail.example", phone: String = "6155550100") {
        send(CheckoutEvent.ContactFormFieldChange(ContactFormField.FIRST_NAME, "Ann"))
        send(CheckoutEvent.ContactFormFieldChange(ContactFormField.LAST_NAME, "Lee"))
        send(CheckoutEvent.ContactFormFieldChange(ContactFormField.EMAIL_ADDRESS, email))
        send(CheckoutEvent.ContactFormFieldChange(ContactFormField.PHONE_NUMBER, phone))
        awaitTrue { state.value.contactFormState.fields.phoneNumber.value.isNotEmpty() }
    }

    protected fun CheckoutViewModel.card() {
        send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.NAME_ON_CARD, "Ann Lee"))
        send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.CARD_NUMBER, "4111111111111111"))
        // The expiry 1230 is read as December 2030, as CheckoutFormRulesTest checks.
        send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.EXPIRATION, "1230"))
        send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.CVV, "123"))
        send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.ZIP_CODE, "37087"))
        awaitTrue { state.value.paymentFormState.fields.zipCode.value == "37087" }
    }

    protected fun CheckoutViewModel.describe() = state.value.run {
        listOf(contactFormState.errors, paymentFormState.errors, vehicleFormState.errors, contactFormState.errorsMsg, paymentFormState.errorsMsg, vehicleFormState.errorsMsg, deliveryFormState.errorsMsg,
            isSubmitting, snackbarHostState.currentSnackbarData?.message, orderMode, giftCardDisplayState,
            giftCardCoversTotal, cartPrices, googlePayUiState, isDeliveryValid, routes)
    }

    /** Places the order and waits for the confirmation screen; returns its view model. */
    protected fun CheckoutViewModel.placeTheOrder(): CheckoutConfirmViewModel {
        // The store's billing schemes say which payment methods the order may carry.
        awaitTrue { state.value.billingSchemesResponse.billingSchemes.isNotEmpty() }
        // The form shows no errors left.
        awaitTrue(describe = { describe() }) {
            // Vehicle errors count only for curbside orders, and delivery form errors are not
            // counted here.
            state.value.run { contactFormState.errors + paymentFormState.errors + (if (isCurbside) vehicleFormState.errors else 0) } == 0
        }
        send(CheckoutEvent.PlaceOrder)
        awaitTrue(30_000, { describe() }) { Destinations.CheckoutConfirm.route in routes }
        // Waiting for the confirmation lets callers use orderConfirmation!! on the returned view
        // model.
        return koin.get<CheckoutConfirmViewModel>().also { vm -> awaitTrue { vm.state.value.orderConfirmation != null } }
    }
}
