package com.solrivan.checkout.common

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.common.form.contact.ContactFormValidator
import com.solrivan.checkout.common.form.delivery.DeliveryFormValidator
import com.solrivan.checkout.common.form.payment.PaymentFormValidator
import com.solrivan.checkout.common.form.tip.CustomTipFormValidator
import com.solrivan.checkout.common.form.vehicle.VehicleFormValidator
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.SmsSignUp
import com.solrivan.domain.interactor.cart.AddCartPromoCode
import com.solrivan.domain.interactor.cart.DeleteCartPromoCode
import com.solrivan.domain.interactor.cart.SetCartTip
import com.solrivan.domain.interactor.cart.SetDeliveryAddress
import com.solrivan.domain.interactor.cart.SubmitCartOrder
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveBillingSchemes
import com.solrivan.domain.observer.ObserveEarnWellContent
import com.solrivan.domain.observer.ObserveGooglePayConfig
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.cart.ObserveCartItems
import com.solrivan.domain.observer.cart.ObserveCartLocation
import com.solrivan.domain.observer.cart.ObserveCartOrder
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.observer.cart.ObserveOrderConfirmation
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import com.solrivan.domain.observer.rewards.ObserveCartRewardPoints
import com.solrivan.domain.observer.rewards.ObserveMaxTransactionEarnWellContent
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.navigation.Navigator
import com.solrivan.services.store.giftcard.GiftCardStore
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.BaseViewModel
import com.diamondedge.logging.logging
import com.google.android.gms.wallet.PaymentsClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Navigator calls are forwarded to the injected navigator. State starts from a default
 * CheckoutUiState.
 */
class CheckoutViewModel(
    val appViewModel: AppViewModel,
    private val savedStateHandle: SavedStateHandle,
    val contactFormValidator: ContactFormValidator,
    val customTipFormValidator: CustomTipFormValidator,
    val deliveryFormValidator: DeliveryFormValidator,
    val paymentFormValidator: PaymentFormValidator,
    val vehicleFormValidator: VehicleFormValidator,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val observeCartSummary: ObserveCartSummary,
    private val observeCartItems: ObserveCartItems,
    private val observeCartOrder: ObserveCartOrder,
    private val observeCartRewardPoints: ObserveCartRewardPoints,
    private val observeBillingSchemes: ObserveBillingSchemes,
    private val submitCartOrder: SubmitCartOrder,
    private val setCartTip: SetCartTip,
    private val setDeliveryAddress: SetDeliveryAddress,
    private val addCartPromoCode: AddCartPromoCode,
    private val deleteCartPromoCode: DeleteCartPromoCode,
    private val dispatchers: CoroutineDispatchers,
    private val apptentiveManager: ApptentiveManager,
    private val featureFlagRepository: FeatureFlagRepository,
    private val smsSignUp: SmsSignUp,
    val analytics: AnalyticsRepository,
    val clock: ServerSyncClock,
    private val observeCartLocation: ObserveCartLocation,
    private val cartStore: ShoppingCartStore,
    private val observeAvailableRewards: ObserveAvailableRewards,
    private val observeOrderConfirmation: ObserveOrderConfirmation,
    val giftCardStore: GiftCardStore,
    private val observeEarnWellContent: ObserveEarnWellContent,
    private val loyaltyNotificationStore: LoyaltyNotificationStore,
    private val observeMaxTransactionEarnWellContent: ObserveMaxTransactionEarnWellContent,
    private val observeGooglePayConfig: ObserveGooglePayConfig,
    navigator: Navigator
) : BaseViewModel<CheckoutUiState, CheckoutEvent, CheckoutUiEffect>(CheckoutUiState()),
    Navigator by navigator {

    // Must be assigned before first use. Reading it while unassigned throws
    // UninitializedPropertyAccessException.
    lateinit var paymentsClient: PaymentsClient

    // Both flags survive process death through the saved state handle
    private val hasSelectedTip = savedStateHandle.getStateFlow("HAS_SELECTED_TIP_STATE", false)

    // Reads false when nothing is saved under this key. Renaming the key loses any value saved
    // under the old name when state is restored.
    private val hasInvalidatedDelivery = savedStateHandle.getStateFlow("HAS_INVALIDATED_DELIVERY_STATE", false)

    // Every collect call launches into viewModelScope, so all of them are cancelled together when
    // the view model is cleared. Launching in this order does not fix the order in which the
    // coroutines first run.
    init {
        resetGooglePay()
        collectEvents()
        collectGuestFormState()
        collectCustomTipFormState()
        collectDeliveryFormState()
        collectPaymentFormState()
        collectVehicleFormState()
        collectCartItems()
        collectCartSummary()
        collectOrder()
        collectCartLocation()
        collectBillingSchemes()
        collectRewardPoints()
        collectAvailableRewards()
        collectSelectedTip()
        collectLoyaltyAccount()
        collectFeatureFlags()
        collectRewards()
        collectGiftCardState()
        setGiftCardCoversTotal()
        collectGooglePayState()
        initGiftCard()
        collectEarnWellContent()
        collectLoyaltyNotification()
        collectMaxTransactionEarnWellContent()
    }

    companion object {
        /**
         * A single logger shared by all instances.
         */
        private val logger = logging()
    }

    // Watches this view model's own state for as long as viewModelScope is active.
    private fun collectGooglePayState() {
        viewModelScope.launch(dispatchers.computation) {
            state.collect(GooglePayStateCollector(this@CheckoutViewModel))
        }
    }

    private fun collectEvents() {
        viewModelScope.launch(dispatchers.computation) {
            events.collect(EventCollector(this@CheckoutViewModel))
        }
    }

    // The expression body returns the launched Job, while collectEvents returns Unit. The returned
    // Job is not kept by init. Plain collect waits for each rewards value to be handled before
    // taking the next.
    private fun collectAvailableRewards() = viewModelScope.launch(dispatchers.computation) {
        observeAvailableRewards(Unit).flow.collect(AvailableRewardsCollector(this@CheckoutViewModel))
    }

    // collectLatest cancels the handling of a cart item list still in progress when a newer list
    // arrives, so the collector only finishes for the most recent items. It runs on the io
    // dispatcher, unlike the other collectors shown here.
    private fun collectCartItems() = viewModelScope.launch(dispatchers.io) {
        observeCartItems().collectLatest(CartItemsCollector(this@CheckoutViewModel))
    }

}
