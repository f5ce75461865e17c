package com.solrivan.checkout.common

import androidx.lifecycle.viewModelScope
import com.solrivan.checkout.common.form.tip.CustomTipFormValidator
import com.solrivan.checkout.common.form.payment.PaymentFormValidator
import com.solrivan.checkout.common.form.vehicle.VehicleFormValidator
import com.solrivan.checkout.common.form.tip.TipFormField
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.checkout.common.state.TipOptionDetail
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.observer.cart.ObserveCartOrder
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.navigation.Navigator
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class CheckoutViewModel(
    val customTipFormValidator: CustomTipFormValidator,
    val paymentFormValidator: PaymentFormValidator,
    val vehicleFormValidator: VehicleFormValidator,
    private val observeCartOrder: ObserveCartOrder,
    private val dispatchers: CoroutineDispatchers,
    private val featureFlagRepository: FeatureFlagRepository,
    private val cartStore: ShoppingCartStore,
    private val hasSelectedTip: StateFlow<Boolean>
) : BaseViewModel<CheckoutUiState, CheckoutEvent, CheckoutUiEffect>(), Navigator {

    private fun collectPaymentFormState() = viewModelScope.launch(dispatchers.computation) {
        // The emitted value is ignored; every emission just re-runs the collector.
        paymentFormValidator.state.collect { paymentFormCollector() }
    }

    private fun collectVehicleFormState() = viewModelScope.launch(dispatchers.computation) {
        vehicleFormValidator.state.collect { vehicleFormCollector() }
    }

    // Pairs the tip-selected flag with the cart's distinct amounts
    private fun collectSelectedTip() = viewModelScope.launch(dispatchers.computation) {
        // combine emits nothing until both the tip flag and the first non-null cart have arrived.
        // The cart only passes on when subtotal or tip changes, and collectLatest cancels an
        // unfinished update once a newer pair comes in.
        combine(
            hasSelectedTip,
            observeCartOrder()
                .mapNotNull { it.data }
                .map { cart -> cart.subtotal to cart.tip }
                .distinctUntilChanged(),
            ::Pair
        ).collectLatest { (hasTip, amounts) -> selectedTipUpdate(hasTip, amounts) }
    }

    private fun collectFeatureFlags() {
        // Unlike the other collectors, this one runs on viewModelScope's default dispatcher.
        viewModelScope.launch {
            featureFlagRepository.observeMultiple(
                setOf(
                    CbFeatureFlag.GIFT_CARD,
                    CbFeatureFlag.GOOGLE_PAY,
                    CbFeatureFlag.SHOW_LOYALTY_LIMIT
                )
            ).collect { featureFlagSets ->
                val flags = featureFlagSets.toMap()
                // Flags are looked up by enum name, so a flag missing from the result turns its
                // feature off.
                setState {
                    copy(
                        isGiftCardFeatureEnabled = flags[CbFeatureFlag.GIFT_CARD.name] ?: false,
                        isGooglePayEnabled = flags[CbFeatureFlag.GOOGLE_PAY.name] ?: false,
                        showLoyaltyLimit = flags[CbFeatureFlag.SHOW_LOYALTY_LIMIT.name] ?: false
                    )
                }
            }
        }
    }

    private fun collectRewards() = viewModelScope.launch(dispatchers.computation) {
        cartStore.rewardSelection.collectLatest { selection ->
            val rewardIds = selection.selectedRewards.map { it.couponId }.toSet()
            setState { copy(appliedRewardIds = rewardIds) }
        }
    }

    fun onTipSelected(detail: TipOptionDetail) {
        when(detail) {
            is TipOptionDetail.Custom -> {
                // Seeds the custom tip field with the cart's current tip before opening the form;
                // with no tip set, the field starts empty.
                customTipFormValidator.onFieldValueChanged(
                    field = TipFormField.CUSTOM_TIP,
                    newValue = state.value.cartPrices.tip.orEmpty()
                )
                navigate(Destinations.CheckoutCustomTip.route)
            }
            is TipOptionDetail.Percentage -> viewModelScope.launch {
                sendTip(percentage = detail.percentage)
            }
        }
    }
}
