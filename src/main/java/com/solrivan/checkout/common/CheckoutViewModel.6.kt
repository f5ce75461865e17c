package com.solrivan.checkout.common

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.common.form.contact.getCartContact
import com.solrivan.checkout.common.form.payment.getCartCard
import com.solrivan.checkout.common.form.vehicle.getCurbsideVehicle
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.extension.toCartLoyalty
import com.solrivan.domain.interactor.cart.SubmitCartOrder
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.services.store.shoppingcart.onSuccess
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.GooglePayUiState
import kotlin.math.abs
import kotlinx.coroutines.launch
import timber.log.Timber

class CheckoutViewModel(
  private val savedStateHandle: SavedStateHandle,
  private val submitCartOrder: SubmitCartOrder,
  private val dispatchers: CoroutineDispatchers,
  private val analytics: AnalyticsRepository,
) : BaseViewModel<CheckoutUiState, CheckoutEvent, CheckoutUiEffect>(), Navigator {

  fun placeOrder() {
    viewModelScope.launch(dispatchers.io) {
      checkBlankFields()

      // Snapshot taken after checkBlankFields so its error counts are included. Later reads use
      // this copy, except the card check and the final Google Pay reset.
      val cartState = state.value

      val loyalty = cartState.loyaltyAccount.toCartLoyalty()
      val contactFormState = cartState.contactFormState
      val paymentFormState = cartState.paymentFormState
      val vehicleFormState = if (cartState.isCurbside) cartState.vehicleFormState else null

      // Payment errors are ignored while Google Pay is selected, and vehicle errors count only for
      // curbside orders.
      val totalErrors = buildList {
        add(contactFormState.errors)
        if (!cartState.googlePayIsSelected) add(paymentFormState.errors)
        if (vehicleFormState != null) add(vehicleFormState.errors)
      }.sum()

      if (totalErrors > 0) {
        analyticsLogErrorsForm()

        // The snackbar text is only the error count, e.g. "3".
        cartState
          .snackbarHostState
          .showSnackbar(totalErrors.toString())
        return@launch
      }

      analyticsLogCompleteForm()
      setState { copy(formComplete = true) }

      val cartItems = cartState.cartItems
      val recalculatedFees = cartState.cartPrices
      val promoCode = cartState.promoCode
      val cartMenuType = cartState.cartMenuType?.name

      val giftCardDisplayState = cartState.giftCardDisplayState
      val hasGiftCard = giftCardDisplayState is GiftCardDisplayState.Applied
      val giftCardCoversTotal = cartState.giftCardCoversTotal
      val googlePayUiStateIsCompleted = cartState.googlePayUiState is GooglePayUiState.GooglePayPaymentCompleted
      // Branch order matters: a completed Google Pay payment outranks the credit card, and "Gift
      // Card" alone is reported only when the gift card covers the total.
      val selectedPaymentMethod = when {
        hasGiftCard && googlePayUiStateIsCompleted -> "Gift Card | Google Pay"
        googlePayUiStateIsCompleted -> "Google Pay"
        hasGiftCard && !giftCardCoversTotal -> "Gift Card | Credit Card"
        hasGiftCard -> "Gift Card"
        else -> "Credit Card"
      }

      // Google Pay Payload
      val mobilePayment =
        (cartState.googlePayUiState as? GooglePayUiState.GooglePayPaymentCompleted)
          ?.mobilePayment

      val cartContact = contactFormState.getCartContact()

      // Google Pay takes precedence, so no card is sent even when useCreditCard is set.
      val cartCard = when {
        cartState.googlePayIsSelected -> null
        state.value.paymentFormState.useCreditCard -> paymentFormState.getCartCard()
        else -> null
      }

      val curbsideVehicle = vehicleFormState?.getCurbsideVehicle()

      val smsOptIn = contactFormState.fields.smsCheckbox.checked

      val cardNumber = (giftCardDisplayState as? GiftCardDisplayState.Applied)?.cardNumber
      val cardPin = (giftCardDisplayState as? GiftCardDisplayState.Applied)?.pin

      val submitCartParams = SubmitCartOrder.SubmitCartParams(
        contact = cartContact,
        card = cartCard,
        vehicle = curbsideVehicle,
        loyalty = loyalty,
        smsOptIn = smsOptIn,
        mobilePayment = mobilePayment,
        giftCardNumber = cardNumber,
        giftCardPin = cardPin,
        billingSchemesResponse = cartState.billingSchemesResponse,
      )

      submitCartOrder.executeSync(submitCartParams)
        .checkErrors()
        .onSuccess {
          placeOrderSuccess(
            orderReviewStateFlow = this@CheckoutViewModel,
            contactFormState = contactFormState,
            paymentFormState = paymentFormState,
            cartItems = cartItems,
            recalculatedFees = recalculatedFees,
            promoCode = promoCode,
            cartMenuType = cartMenuType,
            selectedPaymentMethod = selectedPaymentMethod,
          )
        }

      // Runs after both success and failure, so the form can be submitted again and Google Pay
      // returns to Available.
      setState {
        if (state.value.googlePayIsEnabled) {
          setGooglePayState(GooglePayUiState.GooglePayAvailable)
        }
        copy(formComplete = false)
      }
    }
  }

  /**
   * Returns the same result so the onSuccess chain still runs. Every message is logged, then all
   * are shown together, one per line.
   */
  private suspend fun ShoppingCartResult.checkErrors(): ShoppingCartResult {
    return onFailure { error ->
      error.messages.forEach {
        Timber.e(error.exception, "Checkout service error: $it")
      }

      setEffect {
        CheckoutUiEffect.ShowServiceError(error.messages.joinToString("\n"))
      }
    }
  }

  private fun saveHasSelectedTip() {
    savedStateHandle[HAS_SELECTED_TIP_STATE] = true
  }

  fun setHasInvalidatedDelivery(
    hasInvalidated: Boolean,
  ) {
    savedStateHandle[HAS_INVALIDATED_DELIVERY_STATE] = hasInvalidated
  }

  /**
   * Strict tolerance under one cent, e.g. 10.004 vs 10.0 is true and 10.02 vs 10.0 is false.
   */
  fun Double.withinCent(other: Double): Boolean {
    return abs(this - other) < 0.01
  }

  /**
   * With a null summary, only the contact and payment forms are logged.
   */
  fun analyticsLogViewForm(cartSummary: CartSummary?) {
    analytics.logFormView("Contact Form", null)
    analytics.logFormView("Payment Form", null)

    if (cartSummary?.orderMode == OrderMode.CURBSIDE) {
      analytics.logFormView("Vehicle Form", null)
    }

    if (cartSummary?.orderMode == OrderMode.DELIVERY) {
      analytics.logFormView("Delivery Form", null)
    }
  }

  private fun analyticsLogCompleteForm() {
    analytics.logFormComplete("Checkout", null, null)
  }

  companion object {
    /**
     * Keys persisted in SavedStateHandle. Renaming them drops values restored after process
     * recreation.
     */
    private const val HAS_SELECTED_TIP_STATE = "HAS_SELECTED_TIP_STATE"
    private const val HAS_INVALIDATED_DELIVERY_STATE = "HAS_INVALIDATED_DELIVERY_STATE"
  }
}
