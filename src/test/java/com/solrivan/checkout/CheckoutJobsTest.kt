/*
 * Runs whole checkout jobs against the app's Koin graph: a member and a guest paying by card, bad
 * or blank input being refused, promo codes, tips, and curbside and delivery orders. Each test
 * builds a view model with checkout(), which first puts one item in the cart. The test then fills
 * forms by sending CheckoutEvent values and waits on the view model's state, since the events are
 * handled asynchronously. Orders that should go through end with placeTheOrder(), which returns
 * the confirmation view model. Refused orders are checked by the snackbar, the missing
 * confirmation route and a cart that still holds its item.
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
import com.solrivan.checkout.ui.confirm.state.CheckoutConfirmUiEvent
import com.solrivan.rewards.destination.PegsRewardsInfoDestination
import com.solrivan.domain.util.GooglePayHelper
import com.solrivan.menu.OrderingTestBase
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.recordEffects
import com.solrivan.testsupport.send
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.testsupport.joinAndSignIn
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.RewardSelectionState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
class CheckoutJobsTest : CheckoutTestBase() {

    @Test
    fun aMemberPaysByCardAndSeesTheConfirmationWithItsPegs() {
        // Signing in first makes this a member checkout; the wait below lets its loyalty account
        // reach the state before the forms are filled.
        joinAndSignIn("ann@mail.example")
        val checkout = checkout()
        awaitTrue { checkout.state.value.loyaltyAccount != null }
        checkout.contact()
        checkout.card()
        val confirm = checkout.placeTheOrder()
        // Not null here, since placeTheOrder returns only after the confirmation is set.
        val confirmation = confirm.state.value.orderConfirmation!!
        assertEquals("ann@mail.example", confirmation.email)
        assertTrue(confirmation.orderIds.isNotEmpty())
        // The store's cart items follow the cleared order asynchronously.
        awaitTrue { cartItems().isEmpty() }
        // The pegs show once the member's account is refreshed after the order.
        awaitTrue { confirm.state.value.orderConfirmation?.cartRewardPoints != null }
        // Asking for the pegs info must push the rewards info destination onto the route list.
        confirm.send(CheckoutConfirmUiEvent.PegsInfoView)
        awaitTrue { PegsRewardsInfoDestination.route() in routes }
    }

    @Test
    fun aGuestPaysByCardAndSeesTheConfirmation() {
        // With no sign-in, the same card flow runs as a guest; only the order ids are checked, not
        // the email.
        val checkout = checkout()
        checkout.contact()
        checkout.card()
        val confirmation = checkout.placeTheOrder().state.value.orderConfirmation!!
        assertTrue(confirmation.orderIds.isNotEmpty())
        awaitTrue { cartItems().isEmpty() }
    }

    @Test
    fun aBadEmailOrPhoneIsRefusedOnTheForm() {
        val checkout = checkout()
        checkout.contact(email = "ann-at-mail", phone = "555")
        checkout.card()
        // Two errors are expected: one for the email, which has no @, and one for the short phone;
        // the names keep their valid defaults.
        awaitTrue { checkout.state.value.contactFormState.errors == 2 }
        val fields = checkout.state.value.contactFormState.fields
        assertFalse(fields.emailAddress.valid)
        assertFalse(fields.phoneNumber.valid)
        // Placing the order with errors must show a snackbar, leave the route list without the
        // confirmation and keep the cart's item.
        checkout.send(CheckoutEvent.PlaceOrder)
        awaitTrue { checkout.state.value.snackbarHostState.currentSnackbarData != null }
        assertFalse(Destinations.CheckoutConfirm.route in routes)
        assertTrue(cartItems().isNotEmpty())
    }

    @Test
    fun placingAnUntouchedFormCountsItsBlankFieldsAndSendsNothing() {
        val checkout = checkout()
        // Effects are recorded from before the event, so a service error would be caught had the
        // order been sent.
        val effects = checkout.recordEffects(scope)
        checkout.send(CheckoutEvent.PlaceOrder)
        awaitTrue(describe = { checkout.describe() + effects }) { checkout.state.value.snackbarHostState.currentSnackbarData != null }
        // No service error means the blank form was stopped before any request.
        assertTrue(effects.none { it is CheckoutUiEffect.ShowServiceError })
        assertTrue(cartItems().isNotEmpty())
    }

    @Test
    fun aPromoCodeIsAppliedAndRemovedAndABadOneRefused() {
        val checkout = checkout()
        val effects = checkout.recordEffects(scope)
        // NOPE99 is applied first and expected to fail with a ShowServiceError effect; SAVE10 is
        // then applied in its place.
        checkout.send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.PROMO_CODE, "NOPE99"))
        // Applying reads the code from the checkout's copy of the form.
        awaitTrue { checkout.state.value.paymentFormState.fields.promoCode.value == "NOPE99" }
        checkout.send(CheckoutEvent.ApplyPromoCode)
        awaitTrue { effects.any { it is CheckoutUiEffect.ShowServiceError } }

        checkout.send(CheckoutEvent.PaymentFormFieldChange(PaymentFormField.PROMO_CODE, "SAVE10"))
        awaitTrue { checkout.state.value.paymentFormState.fields.promoCode.value == "SAVE10" }
        checkout.send(CheckoutEvent.ApplyPromoCode)
        // Both the stored code and a promo discount in the prices must appear before the code is
        // deleted.
        awaitTrue { checkout.state.value.promoCode?.code == "SAVE10" && checkout.state.value.cartPrices.promoDiscount != null }
        // The guest redeemed nothing: the promo's discount shows in the promo row, not as redeemed rewards.
        assertNotEquals(RewardSelectionState.USER_SELECTED, checkout.state.value.rewardSelectionState)
        checkout.send(CheckoutEvent.DeletePromoCode)
        awaitTrue { checkout.state.value.promoCode == null }
    }

    @Test
    fun aPresetThenACustomTip() {
        val checkout = checkout()
        // 20% of 13.49 is 2.698, which the tip row shows rounded to $2.70.
        checkout.send(CheckoutEvent.OnTipSelected(TipOptionDetail.Percentage(20, "20%", false)))
        // 20% of the plate's 13.49
        awaitTrue { checkout.state.value.cartPrices.tip == "$2.70" }

        // A Custom option with no amount opens the custom tip screen; the entered 3.0 then
        // replaces the 20% tip and shows as $3.00.
        checkout.send(CheckoutEvent.OnTipSelected(TipOptionDetail.Custom(null, "Other", false)))
        awaitTrue { Destinations.CheckoutCustomTip.route in routes }
        checkout.send(CheckoutEvent.OnCustomTipEntered(3.0))
        awaitTrue { checkout.state.value.cartPrices.tip == "$3.00" }
    }

    @Test
    fun curbsidePickupWithTheVehicle() {
        joinAndSignIn("ann@mail.example")
        // checkout() waits for the curbside mode to reach the state, so isCurbside can be read at
        // once.
        val checkout = checkout(OrderMode.CURBSIDE)
        assertTrue(checkout.state.value.isCurbside)
        checkout.contact()
        checkout.card()
        checkout.send(CheckoutEvent.VehicleFormFieldChange(VehicleFormField.MAKE, "Ford"))
        checkout.send(CheckoutEvent.VehicleFormFieldChange(VehicleFormField.TYPE, "Truck"))
        checkout.send(CheckoutEvent.VehicleFormFieldChange(VehicleFormField.COLOR, "Blue"))
        // Only the color, the last field sent, is awaited; for curbside orders placeTheOrder also
        // counts the vehicle form's errors.
        awaitTrue { checkout.state.value.vehicleFormState.fields.color.value == "Blue" }
        assertEquals(OrderMode.CURBSIDE, checkout.placeTheOrder().state.value.orderConfirmation!!.orderMode)
    }

    @Test
    fun deliveryToAValidatedAddress() {
        joinAndSignIn("ann@mail.example")
        val checkout = checkout(OrderMode.DELIVERY)
        checkout.contact()
        checkout.card()
        checkout.send(CheckoutEvent.DeliveryFormFieldChange(DeliveryFormField.STREET_ADDRESS, "12 Oak St"))
        checkout.send(CheckoutEvent.DeliveryFormFieldChange(DeliveryFormField.CITY, "Lebanon"))
        checkout.send(CheckoutEvent.DeliveryFormFieldChange(DeliveryFormField.ZIP_CODE, "37087"))
        awaitTrue { checkout.state.value.deliveryFormState.fields.zipCode.value == "37087" }
        // Validation is asked for only after the zip, the last field, has reached the form state.
        checkout.send(CheckoutEvent.ValidateDelivery)
        // The cart's order always carries an address object, so the flag alone shows before the
        // validated address reaches the cart: wait for the address and the end of the validation.
        awaitTrue {
            checkout.state.value.run { isDeliveryValid && deliveryAddress?.streetAddress == "12 Oak St" && !isValidatingDelivery }
        }
        val confirmation = checkout.placeTheOrder().state.value.orderConfirmation!!
        assertEquals(OrderMode.DELIVERY, confirmation.orderMode)
        // The address string is passed as the assertion message and must contain the street sent
        // above.
        assertTrue(confirmation.address, confirmation.address.contains("12 Oak St"))
    }
}
