/*
 * Runs the checkout screen: at construction it launches long-lived coroutines that collect cart,
 * form-validator, loyalty, feature-flag, gift card and Google Pay flows and fold each into one
 * CheckoutUiState through setState. User actions such as choosing a tip, applying or deleting a
 * promo code, validating delivery, applying or removing a gift card and requesting Google Pay each
 * launch a coroutine that calls a cart interactor or store. Failures from cart interactors pass
 * through checkErrors, which logs them and emits a ShowServiceError effect. placeOrder forces
 * blank checks on the validators, counts their errors, and then either shows a snackbar or builds
 * SubmitCartParams from one state snapshot and submits it. Two flags kept in the SavedStateHandle
 * feed the tip and delivery flows, and paymentsClient must be set before any Google Pay call has
 * an effect.
 */
package com.solrivan.checkout.common

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.solrivan.checkout.common.form.contact.ContactFormState
import com.solrivan.checkout.common.form.contact.ContactFormValidator
import com.solrivan.checkout.common.form.contact.getCartContact
import com.solrivan.checkout.common.form.delivery.DeliveryFormValidator
import com.solrivan.checkout.common.form.delivery.getCartDelivery
import com.solrivan.checkout.common.form.payment.PaymentFormState
import com.solrivan.checkout.common.form.payment.PaymentFormValidator
import com.solrivan.checkout.common.form.payment.getCartCard
import com.solrivan.checkout.common.form.tip.CustomTipFormValidator
import com.solrivan.checkout.common.form.tip.TipFormField
import com.solrivan.checkout.common.form.vehicle.VehicleFormValidator
import com.solrivan.checkout.common.form.vehicle.curbsideVehicle
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.checkout.common.state.CheckoutUiEffect
import com.solrivan.checkout.common.state.CheckoutUiState
import com.solrivan.checkout.common.state.TipOptionDetail
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.domain.extension.toCartLoyalty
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
import com.solrivan.domain.util.GooglePayHelper
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.navigation.Navigator
import com.solrivan.services.entities.prodCheckoutPromoCode
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.order.PromoCode
import com.solrivan.services.store.giftcard.GiftCardStore
import com.solrivan.services.store.giftcard.model.ApplyGiftCardParams
import com.solrivan.services.store.giftcard.model.GiftCardConfig
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.CartTip
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.services.store.shoppingcart.onSuccess
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.GooglePayUiState
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.tasks.await
import timber.log.Timber

/**
 * The screen's state starts as a default CheckoutUiState. Through "Navigator by navigator", calls
 * to navigate and navigateUp in this class are forwarded to the injected navigator.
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

    // Null until the screen assigns it; the Google Pay calls do nothing without it.
    internal var paymentsClient: PaymentsClient? = null

    // Both flags survive process death through the saved state handle
    private val hasSelectedTip = savedStateHandle.getStateFlow("HAS_SELECTED_TIP_STATE", false)

    // The literal key must stay equal to HAS_INVALIDATED_DELIVERY_STATE, because
    // setHasInvalidatedDelivery writes through the constant; only then does this flow emit the new
    // value and re-run collectDeliveryFormState.
    private val hasInvalidatedDelivery = savedStateHandle.getStateFlow("HAS_INVALIDATED_DELIVERY_STATE", false)

    // Each call here launches a coroutine in viewModelScope, and initGiftCard also makes one
    // synchronous validator call first, so init returns at once. The collectors then run until the
    // scope is cancelled when the view model is cleared. Launch order is not completion order.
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
        private val logger = logging()

        /**
         * These keys match the literals passed to getStateFlow above; writes through them are what
         * those flows observe.
         */
        private const val HAS_SELECTED_TIP_STATE = "HAS_SELECTED_TIP_STATE"
        private const val HAS_INVALIDATED_DELIVERY_STATE = "HAS_INVALIDATED_DELIVERY_STATE"
    }

    // Collects the whole state flow, so the collector is handed each new state value as the
    // StateFlow publishes it, and intermediate values may be conflated.
    private fun collectGooglePayState() {
        viewModelScope.launch(dispatchers.computation) {
            state.collect(GooglePayStateCollector(this@CheckoutViewModel))
        }
    }

    // Runs for the life of the scope and hands every event from the base class's events stream to
    // one EventCollector instance.
    private fun collectEvents() {
        viewModelScope.launch(dispatchers.computation) {
            events.collect(EventCollector(this@CheckoutViewModel))
        }
    }

    // The observer is invoked with Unit and exposes its result as a flow. A single collector
    // instance receives every emission.
    private fun collectAvailableRewards() = viewModelScope.launch(dispatchers.computation) {
        observeAvailableRewards(Unit).flow.collect(AvailableRewardsCollector(this@CheckoutViewModel))
    }

    // collectLatest cancels an emit still running for an older cart item list as soon as a newer
    // list arrives.
    private fun collectCartItems() = viewModelScope.launch(dispatchers.io) {
        observeCartItems().collectLatest(CartItemsCollector(this@CheckoutViewModel)::emit)
    }

    // Null summaries are dropped here, so handleCartSummary only ever receives a non-null
    // CartSummary.
    private fun collectCartSummary() {
        viewModelScope.launch(dispatchers.io) {
            observeCartSummary()
                .collect { summary -> summary?.let { handleCartSummary(it) } }
        }
        viewModelScope.launch(dispatchers.io) {
            observeCartSummary()
                .distinctUntilChanged { old, new -> old?.orderMode == new?.orderMode }
                .collect { }
        }
    }

    // Every emitted location goes to handleCartLocation as it is, with no null filtering or
    // de-duplication.
    private fun collectCartLocation() = viewModelScope.launch(dispatchers.io) {
        observeCartLocation()
            .collect { location -> handleCartLocation(location) }
    }

    // A new OrderHandler is built for each order emission, and collectLatest cancels the handler
    // still working on the previous order.
    private fun collectOrder() = viewModelScope.launch(dispatchers.computation) {
        observeCartOrder()
            .collectLatest { order -> OrderHandler(this@CheckoutViewModel)(order) }
    }

    // collectLatest lets a newer billing scheme response cancel the handling of an older one.
    private fun collectBillingSchemes() {
        viewModelScope.launch(dispatchers.computation) {
            observeBillingSchemes(Unit).flow
                .collectLatest { billingSchemes -> handleBillingSchemes(billingSchemes) }
        }
    }

    // combine emits nothing until all three sources have emitted once. After that, any change
    // re-runs handleDeliveryForm with the latest three values. Because the order is reduced to its
    // delivery address and de-duplicated, order updates that keep the same address do not trigger
    // a re-run. A null order or delivery maps to a null address.
    private fun collectDeliveryFormState() = viewModelScope.launch(dispatchers.computation) {
        combine(
            deliveryFormValidator.state,
            observeCartOrder()
                .map { it?.delivery?.address }
                .distinctUntilChanged(),
            hasInvalidatedDelivery
        ) { formState, order, hasInValidated ->
            Triple(formState, order, hasInValidated)
        }.collect { (formState, order, hasInValidated) ->
            handleDeliveryForm(formState, order, hasInValidated)
        }
    }

    // collectLatest cancels applyRewardPoints for an older value when newer reward points arrive.
    private fun collectRewardPoints() {
        viewModelScope.launch(dispatchers.computation) {
            observeCartRewardPoints(Unit).flow
                .collectLatest { rewardPoints -> applyRewardPoints(rewardPoints) }
        }
    }

    // The contact (guest) form validator's state is sent to handleContactForm on every emission.
    private fun collectGuestFormState() = viewModelScope.launch(dispatchers.computation) {
        contactFormValidator.state
            .collect { formState -> handleContactForm(formState) }
    }

    private fun collectCustomTipFormState() = viewModelScope.launch(dispatchers.computation) {
        customTipFormValidator.state
            .collect { formState -> handleCustomTipForm(formState) }
    }


    private fun collectPaymentFormState() = viewModelScope.launch(dispatchers.computation) {
        paymentFormValidator.state.collect(PaymentFormStateCollector(this@CheckoutViewModel))
    }

    private fun collectVehicleFormState() = viewModelScope.launch(dispatchers.computation) {
        vehicleFormValidator.state.collect(VehicleFormCollector<Unit>(this@CheckoutViewModel))
    }

    // Pairs the tip-selected flag with the cart's distinct amounts
    private fun collectSelectedTip() = viewModelScope.launch(dispatchers.computation) {
        // The tip flag comes from the SavedStateHandle, so saveHasSelectedTip makes this pair emit
        // again. collectLatest then cancels any applySelectedTip still running for the previous
        // pair.
        combine(
            hasSelectedTip,
            TipPairFlow(OrderNotNullFlow(observeCartOrder()))
                .distinctUntilChanged(),
            ::Pair
        ).collectLatest { tipPair -> applySelectedTip(tipPair) }
    }

    // No dispatcher is passed, so this runs on viewModelScope's default Main dispatcher. Each
    // emission rewrites all three flags together.
    private fun collectFeatureFlags() {
        viewModelScope.launch {
            featureFlagRepository.observeMultiple(
                setOf(
                    CbFeatureFlag.GIFT_CARD,
                    CbFeatureFlag.GOOGLE_PAY,
                    CbFeatureFlag.SHOW_LOYALTY_LIMIT
                )
            ).collect { featureFlagSets ->
                val flags = featureFlagSets.toMap()
                // Flags are looked up by their key, so a flag missing from the result turns its
                // feature off.
                setState {
                    // Example: if the result holds only the Google Pay key set to true, Google Pay
                    // is enabled while the gift card and loyalty limit flags both become false.
                    copy(
                        giftCardIsEnabled = flags[CbFeatureFlag.GIFT_CARD.key] ?: false,
                        googlePayIsEnabled = flags[CbFeatureFlag.GOOGLE_PAY.key] ?: false,
                        displayTransactionsDailyLimit = flags[CbFeatureFlag.SHOW_LOYALTY_LIMIT.key] ?: false
                    )
                }
                // The gift card store applies cards only while the flag is on.
                giftCardStore.setGiftCardConfig(GiftCardConfig(enabled = flags[CbFeatureFlag.GIFT_CARD.key] ?: false))
            }
        }
    }

    // collectLatest cancels the handling of an older reward selection when the store publishes a
    // newer one.
    private fun collectRewards() = viewModelScope.launch(dispatchers.computation) {
        cartStore.rewardSelection.collectLatest { selection -> applyRewardSelection(selection) }
    }

    // The custom option sends no request of its own; the tip is sent later through
    // onCustomTipEntered. A percentage option is sent at once.
    fun onTipSelected(detail: TipOptionDetail) {
        when(detail) {
            is TipOptionDetail.Custom -> {
                // Prefills the custom tip field with the current formatted tip, or with an empty
                // string when there is none, before the custom tip screen opens.
                customTipFormValidator.onFieldValueChanged(
                    field = TipFormField.CUSTOM_TIP,
                    value = state.value.cartPrices.tip.orEmpty()
                )
                navigate(Destinations.CheckoutCustomTip.route)
            }
            is TipOptionDetail.Percentage -> viewModelScope.launch {
                sendTip(percentage = detail.percentage)
            }
        }
    }


    // tip section
    private suspend fun sendTip(customAmount: Double? = null, percentage: Int? = null) {
        // isApplyingTip stays true for the whole request. If both arguments are null, no request
        // is made but the flag is still raised and then lowered.
        setState { copy(isApplyingTip = true) }
        // The custom amount takes precedence. For example, sendTip(customAmount = 5.0, percentage
        // = 20) sends CartTip.Custom(5.0).
        val tip = when {
            customAmount != null -> CartTip.Custom(customAmount)
            percentage != null -> CartTip.Percentage(percentage)
            else -> null
        }
        tip?.let {
            // The tip-selected flag is saved only on success. checkErrors runs afterwards and
            // reports any failure as a service error effect.
            setCartTip.executeSync(it)
                .onSuccess { saveHasSelectedTip() }
                .checkErrors()
        }
        // Cleared after the request returns, whether it succeeded or failed.
        setState { copy(isApplyingTip = false) }
    }

    // navigateUp runs only after sendTip returns, so the custom tip screen stays open until the
    // request ends, and it closes on failure as well as success.
    fun onCustomTipEntered(amount: Double) {
        viewModelScope.launch {
            sendTip(customAmount = amount)
            navigateUp()
        }
    }
    // end tip section

    private fun collectLoyaltyAccount() =
        viewModelScope.launch {
            // One collector instance receives every loyalty account emission for the life of the
            // scope.
            observeLoyaltyAccountState.accountFlow.collect(LoyaltyAccountCollector(this@CheckoutViewModel))
        }

    // setGooglePayState launches its own update, so the reset reaches state one launch later, not
    // when this call returns.
    fun resetGooglePay() {
        viewModelScope.launch(dispatchers.computation) {
            setGooglePayState(GooglePayUiState.GooglePayNotStarted)
        }
    }

    fun handleGooglePaySuccess(paymentData: PaymentData) {
        setPaymentData(paymentData)
    }

    fun requestGooglePay() {
        viewModelScope.launch(dispatchers.computation) {
            // Every non-digit is stripped before parsing. For example, "$12.34" becomes 1234 and
            // "$1,234.50" becomes 123450. A total with no digits leaves an empty string, and
            // toLong() then throws NumberFormatException.
            val cartTotal = state.value.cartPrices.total.replace("[^0-9]".toRegex(), "").toLong()

            // Without a paymentsClient the task is null and nothing happens. In the listener, only
            // a ResolvableApiException gets a response, a resolution request. Success and other
            // exceptions are ignored here; a successful payment is expected to arrive through
            // handleGooglePaySuccess.
            getLoadPaymentDataTask(cartTotal)?.addOnCompleteListener {
                it.exception.let { exception ->
                    when (exception) {
                        is ResolvableApiException -> {
                            viewModelScope.launch { requestGooglePayResolution(exception, this@CheckoutViewModel) }
                        }
                    }
                }
            }
        }
    }

    // Builds the request JSON from the gateway and merchant id in the current state plus the total
    // computed by the caller, then parses it into a PaymentDataRequest.
    private fun getLoadPaymentDataTask(cartTotal: Long): Task<PaymentData>? {
        val request =
            PaymentDataRequest.fromJson(
                GooglePayHelper
                    .getPaymentDataRequest(
                        state.value.googlePayGateway,
                        state.value.googlePayMerchantId,
                        cartTotal,
                    ).toString(),
            )
        return paymentsClient?.loadPaymentData(request)
    }

    // If no mobile payment can be extracted, the state becomes GooglePayError(8) and no order is
    // placed. Only a completed payment leads on to placeOrder.
    private fun setPaymentData(paymentData: PaymentData) {
        val mobilePayment = GooglePayHelper.extractMobilePayment(paymentData)
        val state =
            mobilePayment?.let { GooglePayUiState.GooglePayPaymentCompleted(it) } ?: run {
                GooglePayUiState.GooglePayError(8)
            }
        logger.d { "pay state = $state" }

        // This update is itself launched, which is why the code below waits for the state to match
        // before placing the order.
        setGooglePayState(state)
        if (state is GooglePayUiState.GooglePayPaymentCompleted) {
            viewModelScope.launch(dispatchers.computation) {
                // The update is launched rather than applied in place, so placeOrder() waits until
                // the state holds it.
                this@CheckoutViewModel.state.first { it.googlePayUiState == state }
                logger.d { "mobilePayment received" }
                logger.d { "place order started" }
                placeOrder()
            }
        }
    }

    // Each call launches a separate coroutine, so a read of state right after this call can still
    // see the old Google Pay state.
    fun setGooglePayState(googlePayUiState: GooglePayUiState) {
        viewModelScope.launch(dispatchers.computation) {
            setState { copy(googlePayUiState = googlePayUiState) }
        }
    }

    // Spreedly ids are checked first. If the billing schemes include ids 795 and 626, the result
    // is SPREEDLY. If none of the listed ids is present, the result is NONE.
    fun decidePOSProviderForGooglePay(): GooglePayPOSProvider {
        val spreedlyIds = listOf(626, 1434)
        val freedomPayIds = listOf(795)
        if (state.value.billingSchemesResponse.billingSchemes.any { it.id in spreedlyIds }) {
            return GooglePayPOSProvider.SPREEDLY
        } else if (state.value.billingSchemesResponse.billingSchemes.any { it.id in freedomPayIds }) {
            return GooglePayPOSProvider.FREEDOM_PAY
        } else{
            return GooglePayPOSProvider.NONE
        }
    }



    // Each emission of the Google Pay config re-runs the readiness check. collectLatest cancels a
    // check still waiting on its task when newer config arrives.
    fun updateGooglePayConfig() {
        viewModelScope.launch(dispatchers.computation) {
            observeGooglePayConfig(Unit).flow.collectLatest { fetchCanUseGooglePay() }
        }
    }

    // Without a paymentsClient, nothing is checked and the state is left unchanged. await suspends
    // until the readiness task completes. A true result becomes GooglePayAvailable, and false
    // becomes GooglePayError with CommonStatusCodes.ERROR.
    internal suspend fun fetchCanUseGooglePay() {
        paymentsClient?.let { client ->
            val isReadyToPayJson = GooglePayHelper.isReadyToPayRequest()
            val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
            val readyToPayTask = client.isReadyToPay(request)
            val googlePayState = try {
                if (readyToPayTask.await()) {
                    GooglePayUiState.GooglePayAvailable
                } else {
                    GooglePayUiState.GooglePayError(
                        code = CommonStatusCodes.ERROR
                    )
                }
            } catch (exception: ApiException) {
                // An ApiException's own status code and message are kept in the error state. Other
                // exception types are not caught here.
                GooglePayUiState.GooglePayError(
                    code = exception.statusCode,
                    message = exception.message
                )
            }
            setGooglePayState(googlePayState)
        }
    }

    // The payment form is skipped when Google Pay is selected, matching the error count in
    // placeOrder. The delivery form is checked for blanks here, but placeOrder's error total does
    // not include it.
    private fun checkBlankFields() {
        contactFormValidator.onCheckBlanks()
        if (!state.value.googlePayIsSelected) {
            paymentFormValidator.onCheckBlanks()
        }
        deliveryFormValidator.onCheckBlanks()
        vehicleFormValidator.onCheckBlanks()
    }

    internal fun applyPromoCode() {
        viewModelScope.launch(dispatchers.io) {
            setState { copy(isApplyingPromo = true) }
            // The code is read from the payment form copy held in state, not from the validator.
            val promoCode = state.value.paymentFormState.fields.promoCode.value
            // isApplyingPromo brackets the request and is cleared whether it fails or succeeds.
            // Failures are reported through checkErrors.
            addCartPromoCode.executeSync(promoCode).checkErrors()
            setState { copy(isApplyingPromo = false) }
        }
    }

    internal fun deletePromoCode() {
        viewModelScope.launch(dispatchers.io) {
            setState { copy(isApplyingPromo = true) }
            // With no promo code in state, no request is made; only the isApplyingPromo flag is
            // raised and lowered.
            state.value.promoCode?.code?.let { promoCode ->
                deleteCartPromoCode.executeSync(promoCode).also { it.checkErrors() }
            }
            setState { copy(isApplyingPromo = false) }
        }
    }

    // Returns the Job so a caller can wait for validation to finish. The contact form's phone
    // number is merged into the delivery built from the delivery form.
    internal fun validateDelivery(): Job = viewModelScope.launch(dispatchers.io) {
        setState { copy(isValidatingDelivery = true) }
        // A null delivery means no address request is made and isDeliveryValid keeps its
        // previous value.
        state.value.deliveryFormState.getCartDelivery(
            phoneNumber = state.value.contactFormState.fields.phoneNumber.value,
        )?.let { address ->
            setDeliveryAddress.executeSync(
                address,
            ).onSuccess { setState { copy(isDeliveryValid = true) } }
                .onFailure { setState { copy(isDeliveryValid = false) } }
        }
        // Cleared once the address request returns, or at once when no delivery could be built.
        setState { copy(isValidatingDelivery = false) }
    }


  fun placeOrder() {
    viewModelScope.launch(dispatchers.io) {
      // The blank checks run synchronously on the validators before the snapshot and the validator
      // reads below.
      checkBlankFields()

      // Snapshot taken after checkBlankFields. Later reads use this copy, except the card check
      // and the final Google Pay reset. The forms are read from their validators, so the error
      // counts checkBlankFields has just made are included (the copies in state follow later).
      val cartState = state.value

      val loyalty = cartState.loyaltyAccount.toCartLoyalty()
      val contactFormState = contactFormValidator.state.value
      val paymentFormState = paymentFormValidator.state.value
      // The vehicle form is read only for curbside orders; otherwise it stays null and adds
      // nothing to the error total.
      val vehicleFormState = if (cartState.isCurbside) vehicleFormValidator.state.value else null

      // Example: 1 contact error, 2 payment errors and 0 vehicle errors on a curbside order
      // without Google Pay give 3. The same forms with Google Pay selected give 1.
      val totalErrors = buildList {
        add(contactFormState.errors)
        if (!cartState.googlePayIsSelected) add(paymentFormState.errors)
        if (vehicleFormState != null) add(vehicleFormState.errors)
      }.sum()

      // Any error stops submission: errors are logged to analytics, and the snackbar shows the
      // error count as its text. isSubmitting is never raised on this path.
      if (totalErrors > 0) {
        analyticsLogErrorsForm()

        cartState
          .snackbarHostState
          .showSnackbar(totalErrors.toString())
        return@launch
      }

      analyticsLogCompleteForm()
      // From here the order is submitted, and isSubmitting stays true until the final setState
      // below.
      setState { copy(isSubmitting = true) }

      val cartItems = cartState.cartItems
      val recalculatedFees = cartState.cartPrices
      val promoCode = cartState.promoCode
      val cartMenuType = cartState.cartMenuType?.name

      val giftCardDisplayState = cartState.giftCardDisplayState
      val hasGiftCard = giftCardDisplayState is GiftCardDisplayState.Applied
      val giftCardCoversTotal = cartState.giftCardCoversTotal
      val googlePayUiStateIsCompleted = cartState.googlePayUiState is GooglePayUiState.GooglePayPaymentCompleted
      // The first matching case wins. A gift card with a completed Google Pay payment gives "Gift
      // Card | Google Pay". An applied card that does not cover the total, with no Google Pay,
      // gives "Gift Card | Credit Card". The result is passed to the success handler as
      // paymentType.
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

      // Card details are sent only when Google Pay is not selected and useCreditCard is set. In
      // that case the fields come from the validator snapshot.
      val cartCard = when {
        cartState.googlePayIsSelected -> null
        state.value.paymentFormState.useCreditCard -> paymentFormState.getCartCard()
        else -> null
      }

      val curbsideVehicle = vehicleFormState?.curbsideVehicle

      val smsOptIn = contactFormState.fields.smsCheckbox.checked

      // Number and pin are sent only when a gift card is in the Applied state; otherwise both are
      // null.
      val cardNumber = (giftCardDisplayState as? GiftCardDisplayState.Applied)?.cardNumber
      val cardPin = (giftCardDisplayState as? GiftCardDisplayState.Applied)?.pin

      val submitCartParams = SubmitCartOrder.SubmitCartParams(
        contact = cartContact,
        card = cartCard,
        vehicle = curbsideVehicle,
        loyalty = loyalty,
        smsOptin = smsOptIn,
        mobilePayment = mobilePayment,
        giftCardNumber = cardNumber,
        giftCardPin = cardPin,
        billingSchemesResponse = cartState.billingSchemesResponse,
      )

      // A failure is reported through checkErrors. On success, the handler receives the form,
      // cart, price and promo values captured before submitting, so later state changes do not
      // affect it.
      submitCartOrder.executeSync(submitCartParams)
        .checkErrors()
        .onSuccess {
          with(
            PlaceOrderSuccessHandler(
              viewModel = this@CheckoutViewModel,
              contact = contactFormState,
              payment = paymentFormState,
              carItems = cartItems,
              cartPrices = recalculatedFees,
              promoCode = promoCode,
              affiliation = cartMenuType,
              paymentType = selectedPaymentMethod,
            )
          ) { it() }
        }

      // Runs whether or not the submission succeeded. The Google Pay reset inside the lambda is
      // launched as its own update, so it lands after isSubmitting is cleared.
      setState {
        if (state.value.googlePayIsEnabled) {
          setGooglePayState(GooglePayUiState.GooglePayAvailable)
        }
        copy(isSubmitting = false)
      }
    }
  }

  // Every message is logged with the error's exception, and all messages are sent as one effect
  // joined by newlines. The function returns what onFailure returns, so callers can chain
  // onSuccess after it.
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
    // Writing to the handle makes hasSelectedTip emit true, which re-runs collectSelectedTip.
    savedStateHandle[HAS_SELECTED_TIP_STATE] = true
  }

  fun setHasInvalidatedDelivery(
    hasInvalidated: Boolean,
  ) {
    // Updates the flow behind hasInvalidatedDelivery, so collectDeliveryFormState re-runs with the
    // new value.
    savedStateHandle[HAS_INVALIDATED_DELIVERY_STATE] = hasInvalidated
  }

  fun Double.withinCent(other: Double): Boolean {
    // The comparison is strict. For example, 1.0 and 1.004 are within a cent, but 1.0 and 1.02 are
    // not.
    return abs(this - other) < 0.01
  }

  // The contact and payment form views are always logged. The vehicle and delivery forms are
  // logged only for their order modes. A null summary logs only the first two.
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



    // A new collector is created for each call, carrying this view model and the prices, promo
    // code, affiliation, items and payment type of one submitted cart.
    private fun logSubmittedCartCollector(
        cartPrices: CartFormattedPrices,
        promoCode: PromoCode?,
        affiliation: String?,
        carItems: List<CartItemDetails>,
        paymentType: String
    ): FlowCollector<OrderConfirmationDetail?> =
        LogSubmittedCartCollector(this, cartPrices, promoCode, affiliation, carItems, paymentType)

    // Reads the form copies held in state, unlike placeOrder's error count, which reads the
    // validators. Each form is logged only when it has error messages. The vehicle and delivery
    // forms are logged only in their order modes.
    private fun analyticsLogErrorsForm() {
        if (state.value.contactFormState.errorsMsg.isNotEmpty()) analytics.logFormError(
            name = "Contact Form",
            errorMsg = state.value.contactFormState.errorsMsg,
            type = null
        )
        if (state.value.paymentFormState.errorsMsg.isNotEmpty()) analytics.logFormError(
            name = "Payment Form",
            errorMsg = state.value.paymentFormState.errorsMsg,
            type = null
        )
        if (state.value.isCurbside && state.value.vehicleFormState.errorsMsg.isNotEmpty()) analytics.logFormError(
            name = "Vehicle Form",
            errorMsg = state.value.vehicleFormState.errorsMsg,
            type = null
        )
        if (state.value.isDelivery && state.value.deliveryFormState.errorsMsg.isNotEmpty()) analytics.logFormError(
            name = "Delivery Form",
            errorMsg = state.value.deliveryFormState.errorsMsg,
            type = null
        )
    }

    internal fun viewedCheckout() {
        apptentiveManager.engage(ApptentiveEvent.ViewedCheckout())
    }

    internal suspend fun checkSmsSignUp(
        contact: ContactFormState,
        payment: PaymentFormState,
    ) {
        // No sign-up request is made unless the SMS checkbox is checked. The zip code comes from
        // the payment form and the phone number from the contact form. The result of the call is
        // not inspected.
        if (contact.fields.smsCheckbox.checked) {
            contact.fields.run {
                smsSignUp.executeSync(
                    SmsSignUp.Params(
                        firstName.value,
                        lastName.value,
                        emailAddress.value,
                        payment.fields.zipCode.value,
                        contact.fields.phoneNumber.value,
                        prodCheckoutPromoCode
                    )
                )
            }
        }
    }

    internal fun logSubmittedCart(
        carItems: List<CartItemDetails>,
        cartPrices: CartFormattedPrices,
        promoCode: PromoCode?,
        affiliation: String?,
        paymentType: String,
    ) {
        // Starts a new collection for each call. It keeps receiving order confirmations until the
        // scope is cancelled.
        viewModelScope.launch(dispatchers.io) {
            observeOrderConfirmation().collect(
                logSubmittedCartCollector(
                    cartPrices,
                    promoCode,
                    affiliation,
                    carItems,
                    paymentType
                )
            )
        }
    }

    private fun collectEarnWellContent() {
        viewModelScope.launch(dispatchers.computation) {
            // Re-runs whenever the earn-well content or the login flag changes.
            observeEarnWellContent(Unit).flow.combine(state.map { it.loyaltyAccount != null }) { flow, b ->
                flow to b
            }.collectLatest { (earnWellData, _) ->
                setState { copy(earnWellData = earnWellData) }
            }
        }
    }

    // The collector returned by giftCardStateCollector() receives every gift card display state
    // from the store.
    private fun collectGiftCardState() = viewModelScope.launch(dispatchers.computation) {
        giftCardStore.giftCardDisplayState.collect(
            giftCardStateCollector()
        )
    }

    // Prices are de-duplicated, so the collector runs when the gift card state changes or when the
    // cart prices actually change.
    private fun setGiftCardCoversTotal() = viewModelScope.launch(dispatchers.computation) {
        giftCardStore.giftCardDisplayState.combine(
            state.map { it.cartPrices }.distinctUntilChanged()
        ) { cardState, stateAmounts -> cardState to stateAmounts }.collect(
            setGiftCardCoversTotalCollector()
        )
    }

    ///region User commands

    fun applyGiftCard(
        cardNumber: String? = null, pin: String? = null,
        billingSchemesResponse: BillingSchemesResponse? = null
    ) {
        // An empty cart gives an empty basket id.
        val oloBasketId = state.value.cartItems.firstOrNull()?.oloBasketId ?: ""
        // An explicitly passed response takes priority over the billing schemes stored in state.
        val billingSchemes = billingSchemesResponse?.billingSchemes ?: state.value.billingSchemesResponse.billingSchemes
        // If no billing scheme has type "giftcard", the id is empty rather than the text "null".
        val billingSchemeId = billingSchemes.find{
            it.type == "giftcard"
        }?.id?.toString().orEmpty()

        // A card number or pin that is not passed in falls back to the gift card fields of the
        // payment form copy held in state.
        viewModelScope.launch(dispatchers.io) {
            giftCardStore.applyGiftCard(
                params = ApplyGiftCardParams(
                    cardNumber = cardNumber ?: state.value.paymentFormState.fields.giftCard.value,
                    pin = pin ?: state.value.paymentFormState.fields.giftCardPin.value,
                    oloBasketId,
                    billingSchemeId
                )
            )
        }
    }

    // Both steps run in order in one coroutine, so the gift card field is cleared only after the
    // store call returns.
    internal fun removeGiftCard() {
        viewModelScope.launch(dispatchers.io) {
            giftCardStore.applyGiftCard(null)
            paymentFormValidator.onClearGiftCard()
        }
    }



    private fun initGiftCard() {
        // Runs synchronously during init, before either observation job below is launched.
        paymentFormValidator.onInvalidGiftCard(null)

        // Observe cart menu type: a mixed cart takes no gift card. The job ends once the type is
        // known.
        val observeCartMenuTypeJob = Ref.ObjectRef<Job?>()
        // The job is stored in the ObjectRef box after launch returns. The box is handed to the
        // handler so that the collecting code can reach the Job that runs it.
        observeCartMenuTypeJob.element = viewModelScope.launch(dispatchers.io) {
            CartMenuTypeFlow(state).distinctUntilChanged().collectLatest {
                with(CartMenuTypeHandler(this@CheckoutViewModel, observeCartMenuTypeJob)) { it() }
            }
        }
        // End Cart Menu Type Observation

        // Observe gift card display state and billing schemes: a card applied before the billing
        // schemes arrived is applied again with them.
        val observeGiftCardDisplayStateJob = Ref.ObjectRef<Job?>()
        // As with the job above, the box is filled after launch returns and is handed to the
        // collector together with this view model.
        observeGiftCardDisplayStateJob.element = viewModelScope.launch(dispatchers.io) {
            GiftCardPairFlow(state).distinctUntilChanged()
                .collect(GiftCardPairCollector(this@CheckoutViewModel, observeGiftCardDisplayStateJob))
        }
    // End Gift Card Display State
    }
    // End Init Gift Card


    /**
     * Pairs the loyalty notification state with a flag taken from the checkout state
     * and reacts to the latest pair.
     *
     * @returns [Job]
     */
    private fun collectLoyaltyNotification(): Job = viewModelScope.launch(dispatchers.computation) {
        // combine waits for both sources to emit once. collectLatest then builds a new handler for
        // each pair and cancels one still running for the previous pair.
        combine(
            loyaltyNotificationStore.notificationState,
            DailyLimitFlow(state).distinctUntilChanged(),
            ::Pair
        ).collectLatest { pair -> LoyaltyNotificationHandler(this@CheckoutViewModel)(pair) }
    }


    private fun collectMaxTransactionEarnWellContent() {
        viewModelScope.launch(dispatchers.io) {
            // Combine waits until both flows have emitted once; when the daily limit flag turns on,
            // the last cached content is re-paired and sent then.
            combine(
                observeMaxTransactionEarnWellContent(Unit).flow,
                DailyLimitFlow(state).distinctUntilChanged(),
                ::Pair
            ).collect(MaxTransactionEarnWellCollector(this@CheckoutViewModel))
        }
    }


    // Result of decidePOSProviderForGooglePay, chosen from the billing scheme ids held in state.
    enum class GooglePayPOSProvider {
        FREEDOM_PAY,
        SPREEDLY,
        NONE
    }
}
