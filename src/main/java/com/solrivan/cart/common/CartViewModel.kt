/*
 * Builds the cart screen's state by merging shopping-cart store flows with loyalty, rewards, home
 * content, waitlist, store location, mealtime and a feature flag into one CartUiState, and turns
 * user events into store calls and navigation. Each source gets its own long-lived coroutine in
 * viewModelScope, started from init. Many of these hand each value to a small collector object
 * built with this view model, and that object writes state through setState. All user events pass
 * through one collector that dispatches to private handlers. Handlers that call the store mark
 * work in progress in workingItems or a progress flag and clear it when the call returns, and
 * failures go through checkErrors, which opens the error dialog.
 */
package com.solrivan.cart.common

import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.cart.common.state.CartUiEffect
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.cart.destination.RestartOrderConfirmDestination
import com.solrivan.checkout.destination.CheckoutDestination
import com.solrivan.cart.common.state.CartUiState
import com.solrivan.ui.RewardSelectionState
import com.solrivan.cart.destination.CartErrorDialogDestination
import com.solrivan.cart.destination.ChangeOrderDetailsDestination
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.datetime.OffsetDailyHours
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.observer.ObserveCurrentMealtime
import com.solrivan.domain.observer.ObserveHomeScreenContent
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.domain.observer.rewards.ObserveAvailableRewards
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.HomeScreenPreferencesRepo
import com.solrivan.domain.repository.JoinedWaitlistRepository
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.navigation.Navigator
import com.solrivan.order.pickuptimes.PickupTimesViewModel
import com.solrivan.rewards.destination.CartCustomizeRewardsDestination
import com.solrivan.rewards.destination.CartRedeemLoadingDestination
import com.solrivan.rewards.ui.shared.LoyaltyAccountViewModelDelegate
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.store.menu.MenuState
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.services.store.shoppingcart.onSuccess
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.BaseViewModel
import com.diamondedge.logging.logging
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import timber.log.Timber

/**
 * Interface delegation forwards the Navigator members to the injected navigator, so the handlers
 * below call navigation directly. The store, clock, analytics and pickup-times view model are
 * internal so the collector objects in this package can reach them.
 */
class CartViewModel(
    private val appViewModel: AppViewModel,
    private val savedStateHandle: SavedStateHandle,
    internal val pickupTimesViewModel: PickupTimesViewModel,
    internal val cartStore: ShoppingCartStore,
    internal val clock: ServerSyncClock,
    private val dispatchers: CoroutineDispatchers,
    navigator: Navigator,
    internal val analytics: AnalyticsRepository,
    private val apptentiveManager: ApptentiveManager,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val homePrefs: HomeScreenPreferencesRepo,
    private val observeHomeScreenContent: ObserveHomeScreenContent,
    private val resources: Resources,
    private val loyaltyRepository: LoyaltyRepository,
    private val observeAvailableRewards: ObserveAvailableRewards,
    private val joinedWaitlistRepository: JoinedWaitlistRepository,
    private val menuStore: MenuStore,
    private val locationUpdates: ObserveStoreLocationUpdates,
    private val observeMealtime: ObserveCurrentMealtime,
    pegTrackerDelegate: LoyaltyAccountViewModelDelegate,
    private val featureFlagRepository: FeatureFlagRepository,
) : BaseViewModel<CartUiState, CartUiEvent, CartUiEffect>(CartUiState()), Navigator by navigator {

    /**
     * Created once when the view model is built, and read only by collectHomeScreenContent, which
     * combines it with the account and coupon flows.
     */
    private val homeScreenLoadStatus: Flow<LoadingStatus<List<ContentSection>>> =
        observeHomeScreenContent(0L).flow

    // Used to save the waitlist screen location for initial waitlist view cart
    // If we've joined a waitlist, use the waitlist location.  Otherwise, use the
    // current location.
    private val waitlistLocation = MutableStateFlow<Location?>(null)

    /**
     * Tagged logger, used for the creation and clearing traces and for the reward-selection
     * dismissal.
     */
    private val logger = logging("cartview")

    /**
     * displayOrderMessages writes the order's messages; background errors are shown as service
     * error effects.
     */
    init {
        logger.verbose { "============= CART VIEW MODEL CREATED" }
        // Each call launches an independent coroutine, so this order sets only when each collector
        // starts, not when its first value arrives; all of them are cancelled with viewModelScope
        // when the view model is cleared.
        collectEvents()
        collectLoyaltyAccount()
        collectOrder()
        collectCartItems()
        collectCartSummary()
        collectExtras()
        collectUpsell()
        collectPickupTimes()
        collectBackgroundErrors()
        collectCartLocation()
        displayOrderMessages()
        // Mirrors the peg tracker delegate's state into this state on the computation dispatcher;
        // every peg count also sets the maximum reward level via CartRedeemHelper.
        delegateState(pegTrackerDelegate, dispatchers.computation) {
            copy(
                maxRewardsPegCount = CartRedeemHelper.getMaxRewardLevel(it.pegCount),
                incomingPegCount = it.pegCount
            )
        }
        collectAvailableRewards()

        collectRewards()
        collectRefire()
        collectRewardSelectionError()
        collectHomeScreenContent()
        collectWaitlist()
        collectCurrentLocation()
        collectMealtime()
        collectFeatureFlags()
    }

    /**
     * Uses collect, not collectLatest, so events are handled in arrival order and none is dropped;
     * a suspending handler such as addToOrder or addCateringSupplies delays later events until it
     * returns, while handlers that launch their own coroutine return at once.
     */
    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect { event ->
            when (event) {
                CartUiEvent.Checkout -> startCheckout()
                is CartUiEvent.EditItem -> editItem(event.cartItem)
                is CartUiEvent.DecreaseItemCount -> decreaseItemCount(event.item, event.index)
                is CartUiEvent.IncreaseItemCount -> increaseItemCount(event.item)
                // Both checkbox events share one handler, and the Boolean is the new checked
                // state.
                CartUiEvent.RedeemTopCartSelectionCheck -> onRedeemSelectionCheck(true)
                CartUiEvent.RedeemTopCartSelectionUncheck -> onRedeemSelectionCheck(false)
                CartUiEvent.RedeemCustomizeRewardsView -> startRedeemCustomizeDialog()
                CartUiEvent.RetryRewardSelectionError -> retryRewardSelectionError()
                CartUiEvent.CloseRewardSelectionError -> clearRewardSelectionError()
                CartUiEvent.ViewedCart -> viewedCart()
                CartUiEvent.RedeemLoadingView -> startRedeemPointsLoading()
                is CartUiEvent.AddToOrder -> addToOrder(event.product, event.index)
                CartUiEvent.AddMoreItems -> addMoreItems()
                is CartUiEvent.PickupEvent -> pickupTimesViewModel.dispatch(event.event)
                // Only opens the confirmation destination; the cart itself is not changed here.
                CartUiEvent.StartOver -> navigate(RestartOrderConfirmDestination.route())
                is CartUiEvent.NavigateToPromo -> {
                    analytics.logSelectPromotion(event.name, event.type, event.index)
                    navigate(event.route)
                }
                is CartUiEvent.HideErrorMessage -> setState {
                    copy(
                        messages = messages.filterIndexed { messageIndex, _ -> messageIndex != event.index }
                    )
                }
                is CartUiEvent.SignIn -> startSignIn(event.checkoutAfter)
                is CartUiEvent.OnWaitlistViewCart -> deeplinkTo(event.deepLink)
                // These dialog flags are only ever set to true in this file.
                CartUiEvent.ShowDisabledReorderPunchhDialog -> setState {
                    copy(
                        showDisableReorderPunchhItemDialog = true
                    )
                }
                CartUiEvent.ShowDisabledMenuItemAddToOrderDialog -> setState {
                    copy(
                        showDisableMenuItemAddToOrderDialog = true
                    )
                }

                CartUiEvent.AddCateringSupplies -> addCateringSupplies()
                is CartUiEvent.ChangeOrderMode -> changeOrderMode(event.orderMode)
            }
        }
    }

    /**
     * Runs on viewModelScope's default dispatcher, unlike most collectors here; collectLatest
     * cancels a collector call still running for an older account state when a newer one arrives.
     */
    private fun collectLoyaltyAccount() = viewModelScope.launch {
        observeLoyaltyAccountState(Unit).flow.collectLatest { accountState ->
            CartViewModelLoyaltyAccountCollector(this@CartViewModel)(accountState)
        }
    }

    private fun collectPickupTimes() {
        // Reacts to each change of the order location, cancelling work still running for the
        // previous location.
        viewModelScope.launch(dispatchers.computation) {
            cartStore.orderLocation.collectLatest { location ->
                CartViewModelPickupTimesCollector(this@CartViewModel)(location)
            }
        }
        // A new summary or a new pickup state sets the pickup time shown in the cart.
        viewModelScope.launch(dispatchers.computation) {
            // combine emits only after both flows have produced a value, then on every change of
            // either; distinctUntilChanged keeps a re-emitted equal summary from re-running the
            // setter.
            combine(
                cartStore.cartSummary.distinctUntilChanged(),
                pickupTimesViewModel.state
            ) { a, b -> Pair(a, b) }
                .collectLatest { summaryAndState ->
                    CartViewModelPickupTimesSetter(this@CartViewModel)(summaryAndState)
                }
        }
    }

    /**
     * collectLatest means work for an older order is cancelled as soon as a newer order arrives.
     */
    private fun collectOrder() = viewModelScope.launch(dispatchers.computation) {
        cartStore.currentOrder.collectLatest { order ->
            CartViewModelOrderCollector(this@CartViewModel)(order)
        }
    }

    /**
     * Each new item list replaces the work still running for the previous one.
     */
    private fun collectCartItems() = viewModelScope.launch(dispatchers.computation) {
        cartStore.cartItems.collectLatest { items ->
            CartItemsUpdate(this@CartViewModel)(items)
        }
    }

    private fun collectCartSummary() = viewModelScope.launch(dispatchers.computation) {
        // The summary update needs the order as well, so both are paired; a change to either
        // re-runs the update with the latest value of the other.
        combine(cartStore.cartSummary, cartStore.currentOrder) { a, b -> Pair(a, b) }
            .collectLatest { summaryAndOrder -> CartSummaryUpdate(this@CartViewModel)(summaryAndOrder) }
    }

    private fun collectExtras() = viewModelScope.launch(dispatchers.computation) {
        // Extras and upsell items are copied into state as they arrive, with no mapping.
        cartStore.cartExtras.collectLatest { extras ->
            setState { copy(cartExtras = extras) }
        }
    }

    private fun collectUpsell() = viewModelScope.launch(dispatchers.computation) {
        cartStore.upsellItems.collectLatest { upsell ->
            setState { copy(upsellItems = upsell) }
        }
    }

    private fun collectBackgroundErrors() = viewModelScope.launch(dispatchers.computation) {
        // collect rather than collectLatest, so every batch is handled.
        cartStore.backgroundErrors.collect(BackgroundErrorsCollector(this@CartViewModel))
    }

    /**
     * A second subscription to orderLocation, separate from the one in collectPickupTimes; each
     * receives every location on its own.
     */
    private fun collectCartLocation() = viewModelScope.launch(dispatchers.computation) {
        cartStore.orderLocation.collectLatest { orderLocation ->
            CartLocationUpdate(this@CartViewModel)(orderLocation)
        }
    }

    private fun collectRefire() {
        viewModelScope.launch(dispatchers.computation) {
            // Each refire value is handed to its collector object, which replaces work still
            // running for the previous value.
            cartStore.redeemRefireInProgress.collectLatest { refire ->
                CartViewModelRefireCollector(this@CartViewModel)(refire)
            }
        }
    }

    /**
     * A counter above 2 shows the close-only error; 0, 1 or 2 shows the retry error. Because a
     * successful retry raises the counter by two, the first successful retry from 0 gives 2 (retry
     * still offered) and the second gives 4 (close only).
     */
    internal fun showRewardSelectionError() {
        viewModelScope.launch(dispatchers.computation) {
            if (state.value.retriedRewardSelectionCounter > 2) {
                setEffect { CartUiEffect.ShowCloseRewardSelectionError }
            } else {
                setEffect { CartUiEffect.ShowRetryRewardSelectionError }
            }
        }
    }

    private fun collectRewardSelectionError() {
        viewModelScope.launch(dispatchers.computation) {
            cartStore.redeemRewardSelectionError.collectLatest { error ->
                CartViewModelRewardSelectionErrorCollector(this@CartViewModel)(error)
            }
        }
    }

    /**
     * A null selection resets every reward field to null, empty or false with NO_USER_SELECTION;
     * otherwise selectionChecked chooses between USER_SELECTED and USER_UNSELECTED.
     */
    private fun collectRewards() = viewModelScope.launch(dispatchers.computation) {
        cartStore.rewardSelection.collectLatest { reward ->
            setState {
                copy(
                    receivedRedeemOption = reward?.selectedRedeemOption,
                    originallyReceivedRedeemOption = reward?.originallySelectedRedeemOption,
                    customSelectedPegCount = reward?.selectedPegs,
                    selectedRedeemOptions = reward?.selectedRewards.orEmpty(),
                    recommendedRedeemOptions = reward?.recommendedRewards.orEmpty(),
                    showCustomizedRewardSelection = reward?.showCustomizedRewardSelection ?: false,
                    userMadeARewardSelectionBefore = reward?.userDidInitiateRedemption ?: false,
                    rewardSelectionState = when {
                        reward == null -> RewardSelectionState.NO_USER_SELECTION
                        reward.selectionChecked -> RewardSelectionState.USER_SELECTED
                        else -> RewardSelectionState.USER_UNSELECTED
                    },
                )
            }
        }
    }

    /**
     * Runs on the io dispatcher. The coupon code is de-duplicated, so other preference changes do
     * not re-emit the combined triple.
     */
    private fun collectHomeScreenContent() {
        viewModelScope.launch(dispatchers.io) {
            combine(
                homeScreenLoadStatus,
                observeLoyaltyAccountState.accountFlow,
                homePrefs.prefs.map { it.couponCode }.distinctUntilChanged()
            ) { homeScreenLoadStatus, account, couponCode ->
                Triple(homeScreenLoadStatus, account, couponCode)
            }.collect { (homeScreenLoadStatus, account, couponCode) ->
                setState {
                    // The promo carousel is the first PromoCarousel1 section of a successful load;
                    // any other loading status, or no such section, sets it to null.
                    copy(
                        promoCarouselSection = (homeScreenLoadStatus as? LoadingStatus.Success)?.value
                            ?.filterIsInstance<ContentSection.PromoCarousel1>()?.firstOrNull()
                    )
                }
                // Three separate setState calls, so each field is written in its own update.
                setState { copy(loyaltyAccount = account) }
                setState { copy(couponCode = couponCode) }
            }
        }
    }

    private fun collectAvailableRewards() = viewModelScope.launch(dispatchers.computation) {
        // The available rewards flow is wrapped by RewardsMapFlow before each value reaches the
        // state update.
        RewardsMapFlow(observeAvailableRewards(Unit).flow).collectLatest { rewards ->
            CartRewardsStateUpdate(this@CartViewModel)(rewards)
        }
    }

    private fun addMoreItems() {
        navigate(MenuOrderDestination.orderRoute())
    }

    private suspend fun addCateringSupplies() {
        // Supplies open at the last category of the catering menu. If that menu is not loaded or
        // has no categories, categoryName is null.
        val menuTopLevel = (menuStore.caterMenu.value as? MenuState.MenuLoaded)?.menu
        val lastCategory = menuTopLevel?.categories?.lastOrNull()
        // Always uses the catering catalog name, whatever catalog the current cart items come
        // from.
        val suppliesRoute = MenuOrderDestination.orderRoute(
            catalog = ProductCatalog.CATER_CATALOG.requestCatalogName,
            categoryName = lastCategory?.name
        )
        navigate(suppliesRoute)
    }

    /**
     * Called directly from the event collector, so the flag is set before the request coroutine
     * starts.
     */
    internal fun startCheckout() {
        // isStartingCheckout stays true for the whole request and is reset on both success and
        // failure. checkErrors has already shown any failure by then.
        setState { copy(isStartingCheckout = true) }
        viewModelScope.launch(dispatchers.computation) {
            cartStore.startCheckout().checkErrors()
                .onSuccess {
                    analytics.logCheckoutOnCart()
                    navigate(CheckoutDestination.route())
                }

            setState { copy(isStartingCheckout = false) }
        }
    }

    /**
     * The flag is written in a coroutine, while navigation is requested immediately in the calling
     * thread.
     */
    private fun startSignIn(checkoutAfter: Boolean) {
        viewModelScope.launch {
            setState { copy(signInFromCheckoutStarted = checkoutAfter) }
        }
        navigate(SignInSignUpDestination.signinRoute())
    }

    /**
     * Products with options open the item detail screen with their row position; others are added
     * directly with quantity 1, blank strings and no options.
     */
    private suspend fun addToOrder(product: Product, index: Int) {
        if (product.optionsExists) {
            navigate(
                MenuItemDetailDestination.createMenuItemRoute(
                    product,
                    true,
                    rowPosition = index
                )
            )
        } else {
            analytics.logAddItemToCart(
                product,
                index
            )
            // workingItems is keyed by product id here while the add runs, and the key is removed
            // even on failure because checkErrors returns the result.
            setState { copy(workingItems = workingItems + product.id) }
            cartStore.addItem(product, 1, "", "", emptyList())
                .checkErrors()

            setState { copy(workingItems = workingItems - product.id) }
        }
    }

    /**
     * Falls back to the eat catalog when the cart item carries no product.
     */
    private fun editItem(cartItem: CartItemDetails) {
        navigate(
            MenuItemDetailDestination.createMenuItemRoute(
                storeProductId = cartItem.storeProductId,
                name = cartItem.name,
                cartLineId = cartItem.cartLineId,
                catalog = (cartItem.product?.catalog ?: ProductCatalog.EAT_CATALOG).requestCatalogName
            )
        )
    }

    /**
     * On failure, every message is logged, joined by newlines into cartServiceError, and the error
     * dialog opens. The result is returned unchanged so onSuccess can follow.
     */
    private suspend fun ShoppingCartResult.checkErrors(): ShoppingCartResult = onFailure {
        for (errmsg in it.messages) {
            Timber.w("Cart service error: $errmsg")
        }

        setState {
            copy(cartServiceError = it.messages.joinToString("\n"))
        }

        navigate(CartErrorDialogDestination.route())
    }

    private fun increaseItemCount(menuItem: CartItemDetails) = viewModelScope.launch(dispatchers.io) {
        // Here workingItems is keyed by cartLineId, not product id as in addToOrder.
        setState { copy(workingItems = workingItems + menuItem.cartLineId) }
        val newQuantity = menuItem.quantity + 1
        update(menuItem, newQuantity).checkErrors()
        setState { copy(workingItems = workingItems - menuItem.cartLineId) }
    }

    /**
     * Resends the line's current instructions (null becomes empty), options and add-on with the
     * new quantity; with no add-on details the add-on is null.
     */
    private suspend fun update(cartItem: CartItemDetails, quantity: Int) =
        cartStore.updateItem(
            cartLineId = cartItem.cartLineId,
            quantity = quantity,
            specialInstructions = cartItem.specialInstructions.orEmpty(),
            options = cartItem.options,
            selectedAddOn = cartItem.addOnProductDetails?.let { addOnProductDetails ->
                SelectedAddOnDetails(
                    addOnProductDetails.storeProductId,
                    addOnProductDetails.productId
                )
            }
        )

    /**
     * A quantity of exactly 1 removes the line and logs the removal; any other quantity, e.g. 3,
     * is sent as one less (2) through update.
     */
    private fun decreaseItemCount(menuItem: CartItemDetails, index: Int) =
        viewModelScope.launch(dispatchers.io) {
            setState { copy(workingItems = workingItems + menuItem.cartLineId) }
            if (menuItem.quantity != 1) {
                val newQuantity = menuItem.quantity - 1
                update(menuItem, newQuantity).checkErrors()
            } else {
                analytics.logRemoveItemFromCart(menuItem, index)
                cartStore.removeItem(menuItem.cartLineId).checkErrors()
            }
            setState { copy(workingItems = workingItems - menuItem.cartLineId) }
        }

    /**
     * The progress flag is set at once on the calling thread, and the deselect analytics label
     * depends on whether customized choices are shown. The flag is cleared on both success and
     * failure.
     */
    private fun onRedeemSelectionCheck(isChecked: Boolean) {
        setState { copy(rewardTileSelectionInProgress = true) }
        if (isChecked) {
            analytics.logSelectRewardOnCart()
        } else {
            analytics.logDeselectRewardOnCart(
                if (state.value.showCustomizedRewardSelection) {
                    "Customized Reward Choices"
                } else {
                    "Recommended Reward Choices"
                }
            )
        }
        viewModelScope.launch(dispatchers.io) {
            cartStore.setRewardSelectionChecked(isChecked)
                .onSuccess { setState { copy(rewardTileSelectionInProgress = false) } }
                .onFailure { setState { copy(rewardTileSelectionInProgress = false) } }
        }
    }

    private fun startRedeemCustomizeDialog() {
        navigate(CartCustomizeRewardsDestination.route())
    }

    private fun retryRewardSelectionError() {
        // The new count is read from state when the event arrives, before the coroutine runs.
        // Success adds one more on top of it, and failure resets the count to 0.
        val increasedRetries = state.value.retriedRewardSelectionCounter + 1
        viewModelScope.launch(dispatchers.io) {
            setState { copy(retriedRewardSelectionCounter = increasedRetries) }
            cartStore.retryOnRewardSelectionError()
                .onSuccess {
                    setState {
                        copy(retriedRewardSelectionCounter = retriedRewardSelectionCounter + 1)
                    }
                }
                .onFailure { setState { copy(retriedRewardSelectionCounter = 0) } }
        }
    }

    /**
     * Only logs; no state is changed.
     */
    private fun clearRewardSelectionError() {
        logger.error { "clearRewardSelectionError: snackbar dismissed" }
    }

    /**
     * Compares only displayMessages, so other order changes do not rewrite the list or restore a
     * message hidden through HideErrorMessage.
     */
    private fun displayOrderMessages(): Job = viewModelScope.launch(dispatchers.computation) {
        cartStore.currentOrder.distinctUntilChanged { a, b ->
            a?.displayMessages == b?.displayMessages
        }.collectLatest { order ->
            setState { copy(messages = order?.displayMessages.orEmpty()) }
        }
    }

    /**
     * Refreshes the cart pickup time and reports a cart view to Apptentive each time the cart is
     * viewed.
     */
    private fun viewedCart() {
        pickupTimesViewModel.updateCartPickupTime()
        apptentiveManager.engage(ApptentiveEvent.Cart())
    }

    /**
     * Sets the refire flag and opens the redeem loading screen before redeeming; the flag is
     * cleared on both success and failure.
     */
    private fun startRedeemPointsLoading() {
        viewModelScope.launch(dispatchers.io) {
            setState { copy(redeemRefireInProgress = true) }
            showAnimationRewards()
            // give the redeem animation time to play before redeeming
            delay(4000)
            cartStore.redeemNowClicked()
                .onSuccess { setState { copy(redeemRefireInProgress = false) } }
                .onFailure { setState { copy(redeemRefireInProgress = false) } }
        }
    }

    internal fun showAnimationRewards() {
        navigate(CartRedeemLoadingDestination.route())
    }

    /**
     * Steps back from the current destination, such as the loading screen that
     * showAnimationRewards opened.
     */
    internal fun exitAnimationRewards() {
        navigateUp()
    }

    /**
     * The result of setOrderMode is not inspected, so the change-details screen is always removed
     * afterwards; inclusive removes that destination as well as any above it.
     */
    private fun changeOrderMode(orderMode: OrderMode) {
        viewModelScope.launch(dispatchers.computation) {
            cartStore.setOrderMode(orderMode)

            popUpTo(ChangeOrderDetailsDestination.route(), inclusive = true)
        }
    }

    /**
     * A null waitlist also clears waitlistLocation, so the current location falls back to the menu
     * store's location.
     */
    private fun collectWaitlist() {
        viewModelScope.launch(dispatchers.io) {
            joinedWaitlistRepository.joinedWaitlist.collect { joinedWaitlist ->
                setState { copy(waitlist = joinedWaitlist) }
                waitlistLocation.update { _ ->
                    joinedWaitlist?.selectedStore
                }
            }
        }
    }

    private fun collectCurrentLocation() = viewModelScope.launch(dispatchers.computation) {
        // CurrentLocationPicker chooses between the waitlist store and the menu location.
        // transformLatest swaps to the update flow for a newly chosen location and cancels the
        // previous one, and a null choice emits a single empty list.
        combine(
            waitlistLocation,
            menuStore.location
        ) { waitlistLocation, location ->
            CurrentLocationPicker()(waitlistLocation, location)
        }.transformLatest { location ->
            when {
                location != null -> emitAll(locationUpdates(listOf(location)).flow)
                else -> emit(emptyList())
            }
        }.collectLatest { stores ->
            CurrentLocationStoresUpdate(this@CartViewModel)(stores)
        }
    }

    private fun collectMealtime() {
        viewModelScope.launch(dispatchers.computation) {
            // Mealtimes are observed with default OffsetDailyHours, and each value is handed to
            // the mealtime collector without dropping any.
            observeMealtime(OffsetDailyHours()).flow.collect(CartViewModelMealtimeCollector(this@CartViewModel))
        }
    }

    /**
     * Runs on viewModelScope's default dispatcher; every value of the redemption engine flag
     * overwrites the state field.
     */
    private fun collectFeatureFlags() {
        viewModelScope.launch {
            featureFlagRepository.observe(CbFeatureFlag.REDEMPTION_ENGINE_V2_ENABLED)
                .collect { featureEnabled ->
                    setState { copy(isRedemptionEngineV2Enabled = featureEnabled) }
                }
        }
    }

    /**
     * Only logs; the collectors stop because viewModelScope is cancelled when the view model is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        logger.verbose { "============= CART VIEW MODEL CLEARED" }
    }
}
