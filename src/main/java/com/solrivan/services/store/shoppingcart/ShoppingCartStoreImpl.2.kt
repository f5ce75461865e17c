package com.solrivan.services.store.shoppingcart

import com.solrivan.services.database.CartSummaryDb
import com.solrivan.services.database.GiftCardDb
import com.solrivan.services.database.RewardSelectionDb
import com.solrivan.services.interactor.cart.ObserveCartEarliestReady
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.cart.RewardSelectionError
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Order
import com.solrivan.services.repository.CartContentRepository
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.repository.TokenExRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.model.OrderConfirmation
import com.solrivan.services.store.shoppingcart.model.RewardPoints
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.sync.Mutex

class ShoppingCartStoreImpl(
    private val accountService: LoyaltyAccountService,
    internal val cartRepo: CartRepository,
    private val contentRepo: CartContentRepository,
    private val menuRepo: MenuRepository,
    private val locationRepo: LocationRepository,
    internal val loyaltyRepo: LoyaltyRepository,
    internal val tokenExRepo: TokenExRepository,
    private val cartCookies: ClearableCookiesStorage,
    private val cartSummaryDb: CartSummaryDb,
    private val redeemRewardSelectionSummaryDb: RewardSelectionDb,
    internal val observeCartEarliestReady: ObserveCartEarliestReady,
    internal val menuStore: MenuStore,
    private val giftCardDb: GiftCardDb,
    private val loyaltyNotifications: LoyaltyNotificationStore,
    private val scope: CoroutineScope = GlobalScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ShoppingCartStore {

	companion object {
		internal val logger: KmLog = logging()
	}

	private val _currentOrder = MutableStateFlow<Order?>(null)
	/**
	 * Backed by a StateFlow, so collectors see only the newest order and equal consecutive values
	 * are skipped.
	 */
	override val currentOrder: SharedFlow<Order?> = _currentOrder.asSharedFlow()

	private val _cartSummary = MutableStateFlow<CartSummary?>(null)
	override val cartSummary: StateFlow<CartSummary?> = _cartSummary.asStateFlow()

	private val _rewardSelection = MutableStateFlow<RewardSelection?>(null)
	override val rewardSelection: StateFlow<RewardSelection?> = _rewardSelection.asStateFlow()

	private val _orderLocation = MutableStateFlow<Location?>(null)
	override val orderLocation: StateFlow<Location?> = _orderLocation.asStateFlow()

	/**
	 * replay = 1 gives late collectors the last value, but with no initial value they wait for the
	 * first emit.
	 */
	internal val _cartExtras = MutableSharedFlow<ShoppingCartExtras>(replay = 1)
	override val cartExtras: SharedFlow<ShoppingCartExtras> = _cartExtras.asSharedFlow()

	internal val _cartItems = MutableSharedFlow<List<CartItem>>(replay = 1)
	override val cartItems: SharedFlow<List<CartItem>> = _cartItems.asSharedFlow()

	internal val _upsellItems = MutableStateFlow<List<Product>>(emptyList())
	override val upsellItems: Flow<List<Product>> = _upsellItems.asStateFlow()

	private val _orderConfirmation = MutableStateFlow<OrderConfirmation?>(null)
	override val orderConfirmation: StateFlow<OrderConfirmation?> = _orderConfirmation.asStateFlow()

	/**
	 * With no replay or buffer, errors emitted while nobody collects are dropped.
	 */
	private val _backgroundErrors = MutableSharedFlow<List<String>>()
	override val backgroundErrors: Flow<List<String>> = _backgroundErrors.asSharedFlow()

	internal val _redeemRefireInProgress = MutableStateFlow(false)
	override val redeemRefireInProgress: StateFlow<Boolean> = _redeemRefireInProgress.asStateFlow()

	private val _redeemRewardSelectionError = MutableStateFlow<RewardSelectionError?>(null)
	override val redeemRewardSelectionError: StateFlow<RewardSelectionError?> =
		_redeemRewardSelectionError.asStateFlow()

	private val updateSummaryMutex = Mutex()
	private val saveSummaryMutex = Mutex()
	private val saveRedeemRewardSelectionSummaryMutex = Mutex()

	internal val accountState = MutableStateFlow<LoyaltyAccountState>(LoyaltyAccountState.Uninitialized)

	/**
	 * rewardPoints is declared after this block, so its lazy delegate does not exist yet while
	 * init runs; nothing called from here may read it.
	 */
	init {
		initCartSummary()
		collectOrder()
		collectCartItems()
		collectUpsell()
		collectMenu()
		observeTimeWanted()
		observeEarliestReadyTime()
		collectAccountStateChanges()
	}

	// Points of the current order, combined with the account, the reward selection and the notifications
	@OptIn(ExperimentalCoroutinesApi::class)
	override val rewardPoints: SharedFlow<RewardPoints> by lazy {
		// mapLatest cancels an unfinished points lookup when a newer order arrives. A null order
		// yields null points, and repeated results are dropped.
		val orderPoints = currentOrder
			.mapLatest { order -> order?.let { loyaltyRepo.getPointsForOrder(it) } }
			.distinctUntilChanged()
		// Any state other than Uninitialized counts as signed in.
		val signedIn = accountService.accountState.map { it !is LoyaltyAccountState.Uninitialized }
		// Nothing is emitted until all four sources have emitted at least once.
		combine(
			orderPoints,
			signedIn,
			rewardSelection,
			loyaltyNotifications.notificationState
		) { points, isSignedIn, selection, notificationState ->
			RewardPoints(points, isSignedIn, selection, notificationState)
		}
			.onEach { logger.d { "Reward points updated: $it" } }
			.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
	}

	// Restores the saved cart summary and reward selection while the cart cookies are still present
	private fun initCartSummary() {
		// Runs off the caller's thread. A saved summary is used only while the cart cookies
		// survive; otherwise the saved summary and reward selection are both reset.
		scope.launch(dispatcher) {
			// A missing saved selection falls back to no reward selection.
			val rewardSelection = redeemRewardSelectionSummaryDb.getSummary()
				?: RewardSelection.NO_REWARD_SELECTION
			// With no saved summary there is nothing to restore, so the saved reward selection is
			// reset to none and the summary flow stays null.
			val summary = cartSummaryDb.getCartSummary() ?: run {
				saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
				return@launch
			}
			// A summary without cookies is stale, so it is deleted rather than shown.
			if (cartCookies.hasCookies().not()) {
				logger.w { "We have no shopping cart cookies (or no items), deleting saved summary" }
				cartSummaryDb.setCartSummary(null)
				saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
			} else {
				logger.d { "Cart repo has saved cookies and items" }
				_cartSummary.value = summary
				_rewardSelection.value = rewardSelection
				updateCart(summary.menuId)
				updateLocation(summary.storeVendorId)
			}
		}
	}

}
