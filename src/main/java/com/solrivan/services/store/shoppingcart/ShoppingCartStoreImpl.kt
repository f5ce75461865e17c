/*
 * Keeps the shopping cart's state in flows and runs cart operations against the cart, menu,
 * location and loyalty repositories. Most operations run inside cartResult, whose builder gathers
 * errors, and hand any order the server returns to postOrder, which puts it into _currentOrder.
 * Collectors started from init derive cart items, extras, upsell products, the order summary and
 * earliest ready times from that order, the location and the reward selection. The cart summary
 * and reward selection are also written to local storage under their own mutexes and restored at
 * start-up while cart cookies remain. Reward redemption is reset or recalculated after item
 * changes.
 */
package com.solrivan.services.store.shoppingcart

import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import com.solrivan.services.database.CartSummaryDb
import com.solrivan.services.database.GiftCardDb
import com.solrivan.services.database.RewardSelectionDb
import com.solrivan.services.extensions.warnWithTrace
import com.solrivan.services.interactor.cart.ObserveCartEarliestReady
import com.solrivan.services.interactor.cart.ObserveCartEarliestReady.EarliestReadyParams
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.onFailure
import com.solrivan.services.model.onSuccess
import com.solrivan.services.store.shoppingcart.builder.buildCartRewardPoints
import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.cart.RewardSelectionError
import com.solrivan.services.model.cart.isNoSelection
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorReward
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorSendRedeemOption
import com.solrivan.services.model.loyalty.getAllAvailableRewards
import com.solrivan.services.model.loyalty.toCartLoyalty
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.interactor.cart.GetCartStoreMenu
import com.solrivan.services.store.shoppingcart.model.CartStoreMenu
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.menu.perCatalog
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.order.Product as OrderProduct
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.repository.CartContentRepository
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.repository.TokenExRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.loyalty.currentAccount
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationState
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationStore
import com.solrivan.services.store.menu.MenuState
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import com.solrivan.services.store.shoppingcart.builder.RewardPointsOrderSummary
import com.solrivan.services.store.shoppingcart.builder.buildCartResult
import com.solrivan.services.store.shoppingcart.builder.buildCartRewardPoints as createCartRewardPoints
import com.solrivan.services.store.shoppingcart.builder.buildOrderV2Request
import com.solrivan.services.store.shoppingcart.builder.buildShoppingCartExtras
import com.solrivan.services.store.shoppingcart.builder.buildShoppingCartExtrasUpdates
import com.solrivan.services.store.shoppingcart.builder.matchingItemForUpdateOrNull
import com.solrivan.services.store.shoppingcart.model.CartContact
import com.solrivan.services.store.shoppingcart.model.CartCreditCard
import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData
import com.solrivan.services.store.shoppingcart.model.CartMobilePayment
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.services.store.shoppingcart.model.CartTip
import com.solrivan.services.store.shoppingcart.model.CurbsideVehicle
import com.solrivan.services.store.shoppingcart.model.OrderConfirmation
import com.solrivan.services.store.shoppingcart.model.OrderConfirmationId
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import com.solrivan.services.store.shoppingcart.model.custom
import com.solrivan.services.store.shoppingcart.model.percentage
import com.solrivan.services.util.CartRedeemHelper
import com.solrivan.services.util.getMenuId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.LocalDateTime

const val UNKNOWN_ERROR_MESSAGE = "Something went wrong!"
/**
 * Failure message that resetRewardsSelection and refireRewardsSelection match, comparing the same
 * text as a literal, to clear the saved reward selection without setting a redeem selection error.
 */
const val IGNORE_POINTS_WARNING_ERROR_MESSAGE = "IGNORE_POINTS_WARNING_ERROR_MESSAGE"

/**
 * Properties marked internal are read by extension functions in this package, such as refreshCart,
 * submitPickupVehicle and tokenizeCard. Every background job is launched in scope on dispatcher.
 * Both have defaults and can be passed in, and cartResult also hands dispatcher to
 * buildCartResult.
 */
internal class ShoppingCartStoreImpl(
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
		/**
		 * Shared with the package's extension functions, which log through
		 * ShoppingCartStoreImpl.logger.
		 */
		internal val logger: KmLog = logging()
	}
	/**
	 * This is null only until the first postOrder, because postOrder never emits null. Code that
	 * reads _currentOrder.first() gets the current value at once, possibly null, whereas
	 * currentOrder suspends its collectors until an order exists.
	 */
	private val _currentOrder = MutableStateFlow<Order?>(null)
	override val currentOrder: Flow<Order> = _currentOrder.filterNotNull()
	/**
	 * Null means no order has been started, and checkCartSummary turns that into a builder error.
	 * Writes go through saveSummary so storage and flow stay in step, except the start-up restore,
	 * which only fills the flow from storage.
	 */
	private val _cartSummary = MutableStateFlow<CartSummary?>(null)
	override val cartSummary: StateFlow<CartSummary?> = _cartSummary.asStateFlow()
	/**
	 * Written through saveRewardSelection, except at start-up, where the stored value is put back
	 * directly. refireRewardsSelection snapshots it before recalculating, and removeItem and
	 * updateItem choose between reset and refire by whether it is null.
	 */
	private val _rewardSelection = MutableStateFlow<RewardSelection?>(null)
	override val rewardSelection: StateFlow<RewardSelection?> = _rewardSelection.asStateFlow()
	/**
	 * Set by startOrder and by the start-up location fetch, and cleared by deleteCart. It supplies
	 * the menu id for addItem and the time zone for earliest ready times and validation. It also
	 * restarts the menu and upsell collectors when it changes.
	 */
	private val _orderLocation = MutableStateFlow<Location?>(null)
	override val orderLocation: StateFlow<Location?> = _orderLocation.asStateFlow()
	/**
	 * Replays the last extras to new collectors but has no initial value, so cartExtras collectors
	 * wait until collectCartItems first emits. A null extras result is published as a default
	 * ShoppingCartExtras.
	 */
	internal val _cartExtras = MutableSharedFlow<ShoppingCartExtras>(replay = 1)
	override val cartExtras: SharedFlow<ShoppingCartExtras> = _cartExtras.asSharedFlow()
	/**
	 * Same replay rule as _cartExtras. collectOrder combines currentOrder with this flow, so order
	 * summary work starts only after the first cart items are built.
	 */
	internal val _cartItems = MutableSharedFlow<List<CartItem>>(replay = 1)
	override val cartItems: SharedFlow<List<CartItem>> = _cartItems.asSharedFlow()
	/**
	 * Filled by updateUpsellItems. A failed fetch leaves the previous list in place.
	 */
	internal val _upsellItems = MutableStateFlow<List<Product>>(emptyList())
	override val upsellItems: Flow<List<Product>> = _upsellItems.asStateFlow()
	/**
	 * Set once per successful submitOrderV2. orderConfirmation hides the initial null.
	 */
	private val _orderConfirmation = MutableStateFlow<OrderConfirmation?>(null)
	override val orderConfirmation: Flow<OrderConfirmation> = _orderConfirmation.filterNotNull()
	/**
	 * Each collector of this cold flow runs its own lookup. The flow waits for both a location and
	 * a summary. distinctUntilChanged keeps summary edits that leave the menu type alone, such as
	 * the wanted time or order mode, from refetching. mapLatest drops an unfinished lookup when a
	 * new pair arrives, a failed lookup yields Unavailable, and Loading is emitted first on each
	 * collection.
	 */
	override val cartStoreMenu: Flow<CartStoreMenu> =
		combine(_orderLocation.filterNotNull(), _cartSummary.filterNotNull().map { it.cartMenuType }.distinctUntilChanged()) { location, type ->
			Pair(location, type)
		}.mapLatest { (location, type) ->
			GetCartStoreMenu(menuRepo)(location, type).getOrNull() ?: CartStoreMenu.Unavailable
		}.onStart { emit(CartStoreMenu.Loading) }
	private val _backgroundErrors = MutableSharedFlow<List<String>>()
	override val backgroundErrors: Flow<List<String>> = _backgroundErrors.asSharedFlow()
	/**
	 * Raised by refireRewardsSelection when it starts and lowered on its completion branches.
	 * tryEmit on a MutableStateFlow always succeeds.
	 */
	internal val _redeemRefireInProgress = MutableStateFlow(false)
	override val redeemRefireInProgress: StateFlow<Boolean> = _redeemRefireInProgress.asStateFlow()
	/**
	 * Names which step of the last reset or refire failed, so retryOnRewardSelectionError can
	 * repeat the right operation. Each reset and each refire clears it first.
	 */
	private val _redeemRewardSelectionError = MutableStateFlow<RewardSelectionError?>(null)
	override val redeemRewardSelectionError: StateFlow<RewardSelectionError?> =
		_redeemRewardSelectionError.asStateFlow()
	/**
	 * updateSummary holds this lock while calling saveSummary, which takes saveSummaryMutex. They
	 * must stay separate locks: a kotlinx Mutex is not reentrant, so reusing one would suspend
	 * that call forever.
	 */
	private val updateSummaryMutex = Mutex()
	/**
	 * Serializes saveSummary so that storage and _cartSummary are written as one step and two
	 * saves can't interleave.
	 */
	private val saveSummaryMutex = Mutex()
	/**
	 * Gives saveRewardSelection the same one-save-at-a-time rule for the stored selection and
	 * _rewardSelection.
	 */
	private val saveRedeemRewardSelectionSummaryMutex = Mutex()
	/**
	 * Mirror of the account service's state, kept current by collectAccountStateChanges; it is
	 * Uninitialized until the first value arrives. The reward code below reads the service
	 * directly through loyaltyAccount instead.
	 */
	internal val accountState = MutableStateFlow<LoyaltyAccountState>(LoyaltyAccountState.Uninitialized)
	/**
	 * Each call launches its own coroutine and returns at once, so these start concurrently and in
	 * no guaranteed order. The store's own flows are state flows or replay their last value, so a
	 * collector that starts late still sees the latest state.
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
	// Restores the saved cart summary and reward selection while the cart cookies are still present
	private fun initCartSummary() {
		scope.launch(dispatcher) {
			// The stored selection is read first. If no summary was stored, the stored selection
			// is reset to none and start-up stops, leaving the summary and location null.
			val rewardSelection = redeemRewardSelectionSummaryDb.summary
				?: RewardSelection.NO_REWARD_SELECTION
			val summary = cartSummaryDb.cartSummary ?: run {
				saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
				return@launch
			}
			// Without cart cookies, the stored summary is deleted and the selection reset, and the
			// flows keep their initial null summary and location.
			if (cartCookies.hasCookies().not()) {
				logger.w { "We have no shopping cart cookies (or no items), deleting saved summary" }
				cartSummaryDb.cartSummary = null
				saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
			} else {
				logger.d { "Cart repo has saved cookies and items" }
				// Restored values go straight into the flows, not through saveSummary or
				// saveRewardSelection, since they already match storage.
				_cartSummary.value = summary
				_rewardSelection.value = rewardSelection
				// updateCart and updateLocation each launch their own job, so the cart refresh and
				// the location fetch run in parallel and this coroutine ends without waiting for
				// either.
				updateCart(summary.menuId)
				updateLocation(summary.storeVendorId)
			}
		}
	}

    /**
     * Fire-and-forget: the refresh result is discarded. refreshCart posts the fetched cart and
     * logs when the builder holds errors.
     */
    private suspend fun updateCart(menuId: String) {
        scope.launch(dispatcher) {
            cartResult {
                refreshCart(this, menuId)
            }
        }
    }
    /**
     * A found location is published to _orderLocation, which starts the menu, upsell and earliest
     * ready collectors. A failure is only logged and the location stays null.
     */
    private suspend fun updateLocation(storeVendorId: String) {
        scope.launch(dispatcher) {
            locationRepo.getLocation(storeVendorId)
                .onSuccess { location ->
                    _orderLocation.value = location
                }
                .onFailure { error ->
                    logger.e(error) { "Failed to get location details for storeVendorId `$storeVendorId`" }
                }
        }
    }
    /**
     * Pairs the location with an OrderAccumulator folded over each posted order. Both inputs start
     * with a value, so the collector first receives the current location with the null seed, then
     * a new pair whenever the location or the accumulator changes.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun collectUpsell(): Job =
        scope.launch(dispatcher) {
            // runningFold first emits its null seed. distinctUntilChanged stops repeat upsell
            // fetches while the accumulator is unchanged.
            combine(
                _orderLocation,
                _currentOrder.runningFold(null as OrderAccumulator?) { acc, order ->
                    HasHadItemsAccumulator()(acc, order)
                }.distinctUntilChanged(),
                ::Pair
            ).collect(CollectUpsellCollector(this@ShoppingCartStoreImpl))
        }
    /**
     * The flow TimeWantedPairFlow builds from _cartSummary is de-duplicated and handed to
     * TimeWantedValidator. collectLatest cancels a validation still running when a new pair
     * arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeTimeWanted(): Job =
        scope.launch(dispatcher) {
            // A wanted time earlier than the earliest ready time is cleared.
            TimeWantedPairFlow(ObserveTimeWantedFlow(_cartSummary))
                .distinctUntilChanged()
                .collectLatest { TimeWantedValidator(this@ShoppingCartStoreImpl)(it) }
        }
    /**
     * Recomputes the earliest ready time only when the store's time zone or the order's delivery
     * lead time changes. Both start at null, and distinctUntilChanged ignores other edits to the
     * location or order. flatMapLatest drops the previous observation on each change, null times
     * are skipped, and collectLatest cancels an unfinished update when a newer time arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeEarliestReadyTime(): Job =
        scope.launch(dispatcher) {
            combine(
                _orderLocation.map { orderLoc ->
                    orderLoc?.storeHours?.timeZoneName
                }.distinctUntilChanged(),
                _currentOrder.map { order ->
                    order?.delivery?.leadTimeEstimateMinutes
                }.distinctUntilChanged(),
                ::EarliestReadyParams
            )
                .flatMapLatest { params ->
                    observeCartEarliestReady(params)
                }.mapNotNull { earliestReadyTime ->
                    earliestReadyTime
                }.collectLatest {
                    ObserveEarliestReadyTimeUpdate(this@ShoppingCartStoreImpl)(it)
                }
        }
    /**
     * One-shot form of the same lookup for this order. It takes the location's current time zone,
     * null when no location is set, and returns the first time the observation emits, which may be
     * null. submitOrderV2 uses it for the confirmation summary.
     */
    private suspend fun Order.getEarliestReady(): LocalDateTime? {
        val tz = _orderLocation.first()?.storeHours?.timeZoneName
        val leadTime = delivery?.leadTimeEstimateMinutes
        val earliestReady = ObserveCartEarliestReady.EarliestReadyParams(tz, leadTime)
        return observeCartEarliestReady(earliestReady).first()
    }

    /**
     * Fetches upsell items for each non-null location. collectLatest cancels a fetch still running
     * when the location changes.
     */
    private fun collectMenu() = scope.launch(dispatcher) {
        _orderLocation.filterNotNull().collectLatest { location ->
            updateUpsellItems(location)
        }
    }
    /**
     * Runs CollectOrderSummary on each pair of order and item list. combine waits until both have
     * emitted, and collectLatest cancels the previous run when either changes.
     */
    private fun collectOrder() {
        scope.launch(dispatcher) {
            combine(currentOrder, cartItems) { order, items -> Pair(order, items) }
                .collectLatest(CollectOrderSummary(this@ShoppingCartStoreImpl)::invoke)
        }
    }
    /**
     * Rebuilds cart items and extras whenever the order, the menu flow or the redeem items change.
     * It can't emit before all three have a value, and items are published before extras.
     */
    private fun collectCartItems() = scope.launch(dispatcher) {
        combine(
            currentOrder,
            MenuTopLevelFlow(MenuLoadedFlow(menuStore.eatMenu)),
            RedeemCartItemsFlow(_rewardSelection)
                .distinctUntilChanged(),
        ) { order, menu, redeemItems -> buildShoppingCartExtras(order, menu, redeemItems) }
            .collectLatest { (items, extras) ->
                _cartItems.emit(items)
                _cartExtras.emit(extras ?: ShoppingCartExtras())
            }
    }
    override suspend fun startOrder(
        orderMode: OrderMode,
        cartMenuType: CartMenuType,
        location: Location,
        pickupTime: PickupTime
    ): ShoppingCartResult = cartResult {
        logger.d { "startOrder" }
        // Every call clears the saved gift card, even when the cart is kept. With no summary,
        // every comparison below against null is unequal, so the first order always restarts the
        // cart.
        giftCardDb.setGiftCard(null)
        val current = _cartSummary.value
        // Only restart when the mode, menu type or store differs from the current cart
        if (orderMode != current?.orderMode ||
            cartMenuType != current?.cartMenuType ||
            location.detail.vendorId != current?.storeVendorId
        ) {
            _orderLocation.value = location
            // Only an advance pickup carries a wanted time into the summary. Any other PickupTime
            // leaves timeWantedIso null.
            val cartSummary = CartSummary(
                orderMode,
                cartMenuType,
                location.menuId,
                location.detail.alternateName,
                location.detail.vendorId,
                (pickupTime as? PickupTime.Advance)?.timeWantedIso
            )
            saveSummary(cartSummary)
            // The server cart is cleared and the tip set to zero. Only the order returned by the
            // tip call is posted.
            checkResult(cartRepo.clearCart())
            val order = checkCart(cartRepo.setTip(0.0, null))
            order.postOrder()
        }
    }
    /**
     * Needs both the upsell data source and the item lookup to succeed; either failure is logged
     * and the current upsell list is kept. The catering menu id is passed along with the main menu
     * id.
     */
    internal suspend fun updateUpsellItems(location: Location): Unit {
        contentRepo.getCartUpsellDataSource().onSuccess { dataSource ->
            menuRepo.getUpsellItems(
                dataSource,
                location.menuId,
                location.cateringMenuId
            ).onSuccess { items ->
                _upsellItems.tryEmit(items)
            }.onFailure { ex ->
                logger.e(ex) { "Failed to get cart upsell items" }
            }
        }.onFailure { ex ->
            logger.e(ex) { "Failed to get cart upsell datasource" }
        }
    }

    /**
     * Forwards the order product's identifiers. selectedAddOn and updateRewardsSelection take
     * their declared defaults.
     */
    override suspend fun addItem(
        product: OrderProduct,
        quantity: Int,
        specialInstruction: String,
        recipient: String,
        options: List<Option>,
    ): ShoppingCartResult {
        return addItem(
            productChainId = product.productChainId,
            storeProductId = product.storeProductId,
            productCatalog = product.catalog,
            quantity = quantity,
            specialInstruction = specialInstruction,
            recipient = recipient,
            options = options,
        )
    }
    /**
     * Reads the current order as it stands; with no order yet, a new line is added. A cap applies
     * only when combinedMinimalMaximum is positive. With a cap of 5, 3 in the cart and 3
     * requested, the total of 6 exceeds 5 and the call fails without a request. The update sends
     * the new total with the given instructions and options but leaves selectedAddOn to
     * updateItem's default.
     */
    override suspend fun addItem(
        product: Product,
        quantity: Int,
        specialInstruction: String,
        recipient: String,
        options: List<Option>,
        selectedAddOn: SelectedAddOnDetails?,
    ): ShoppingCartResult {
        // An item already in the cart with the same setup gets its quantity raised instead
        val cartItem = _currentOrder.first()
            ?.cartItems
            ?.matchingItemForUpdateOrNull(product, specialInstruction, options, selectedAddOn)

        return if (cartItem == null) {
            addItem(
                productChainId = product.productChainId,
                storeProductId = product.storeProductId,
                productCatalog = product.catalog,
                quantity = quantity,
                specialInstruction = specialInstruction,
                recipient = recipient,
                options = options,
                selectedAddOn = selectedAddOn,
            )
        } else if (product.combinedMinimalMaximum > 0 && cartItem.quantity + quantity > product.combinedMinimalMaximum) {
            ShoppingCartResult.Failure(listOf("You may order only up to ${product.combinedMinimalMaximum} items"), null)
        } else {
            updateItem(
                cartLineId = cartItem.cartLineId,
                quantity = cartItem.quantity + quantity,
                specialInstructions = specialInstruction,
                options = options,
            )
        }
    }
    /**
     * The menu id comes from the order location for the product's catalog; with no location the
     * block throws IllegalStateException. After the new order is posted, the tip is reset to a
     * custom zero and, when asked, the reward selection is reset. Both of those run their own
     * cartResult, so their outcome is not part of this result.
     */
    override suspend fun addItem(
        productChainId: String,
        storeProductId: String,
        productCatalog: ProductCatalog,
        quantity: Int,
        specialInstruction: String,
        recipient: String,
        options: List<Option>,
        selectedAddOn: SelectedAddOnDetails?,
        updateRewardsSelection: Boolean,
    ): ShoppingCartResult = cartResult {
        val b = this
        val menuId: String = _orderLocation.value?.getMenuId(productCatalog)
            ?: throw IllegalStateException("No menu id available!")

        val order = b.checkCart(
            cartRepo.addItem(
                productChainId = productChainId,
                quantity = quantity,
                storeProductId = storeProductId,
                specialInstructions = specialInstruction,
                recipient = recipient,
                options = options,
                catalogName = productCatalog.requestCatalogName,
                selectedAddOn = selectedAddOn,
                storeId = menuId,
            )
        )
        order.postOrder()

        setTip(CartTip.Custom(0.0))

        if (updateRewardsSelection) {
            resetRewardsSelection()
        }
    }
    /**
     * After posting the updated order and zeroing the tip, reward handling depends on the current
     * selection. No selection at all triggers a full reset. A selection whose options include this
     * cart line triggers a refire. Any other selection is left as is.
     */
    override suspend fun updateItem(
        cartLineId: String,
        quantity: Int,
        specialInstructions: String,
        options: List<Option>,
        selectedAddOn: SelectedAddOnDetails?,
        updateRewardsSelection: Boolean,
    ): ShoppingCartResult = cartResult {
        val b = this
        val result = cartRepo.updateItem(
            cartLineId = cartLineId,
            quantity = quantity,
            specialInstruction = specialInstructions,
            options = options,
            selectedAddOn = selectedAddOn
        )

        b.checkCart(result).postOrder()

        setTip(CartTip.Custom(0.0))

        if (updateRewardsSelection) {
            when (val rewards = _rewardSelection.value) {
                null -> resetRewardsSelection()
                else -> when (selectionContainsCartLineId(rewards, cartLineId)) {
                    true -> refireRewardsSelection()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Returns early with no error when no order exists yet. Each update from
     * buildShoppingCartExtrasUpdates becomes one call: no cart line id adds the option as a new
     * item, quantity 0 removes the line, and anything else updates it. Reward selection is left
     * alone in all of them, and each call's result passes through checkResult into this builder.
     */
    override suspend fun updateExtras(extras: ShoppingCartExtras) = cartResult {
        val order = _currentOrder.first() ?: return@cartResult
        val updates = buildShoppingCartExtrasUpdates(order, extras)
        updates.forEach { update ->
            if (update.cartLineId == null) {
                checkResult(addItem(
                    productChainId = update.details.productChainId,
                    productCatalog = update.details.catalog,
                    storeProductId = update.details.storeProductId,
                    quantity = update.quantity,
                    specialInstruction = "",
                    recipient = "",
                    options = listOf(update.option),
                    updateRewardsSelection = false
                ))
            } else if (update.quantity == 0) {
                checkResult(removeItem(update.cartLineId, false))
            } else {
                checkResult(updateItem(
                    cartLineId = update.cartLineId,
                    quantity = update.quantity,
                    specialInstructions = "",
                    options = listOf(update.option),
                    updateRewardsSelection = false
                ))
            }
        }
    }
    override suspend fun removeItem(cartLineId: String, updateRewardsSelection: Boolean) = cartResult {
        val order = checkCart(cartRepo.removeItem(cartLineId))
        postOrder(order)
        setTip(CartTip.Custom(0.0))

        // The elvis applies only when no selection exists, because the let block yields Unit
        // whether or not the line matched. A selection without this line is left unchanged, and
        // one with it is refired.
        if (updateRewardsSelection) {
            _rewardSelection.value?.let { rewardSelection ->
                if (selectionContainsCartLineId(rewardSelection, cartLineId)) {
                    refireRewardsSelection()
                }
            } ?: resetRewardsSelection()
        }
    }
    /**
     * Read from the account service's current state on every access, and may be null.
     */
    private val loyaltyAccount: LoyaltyAccount? get() = accountService.accountState.value.currentAccount
    /**
     * Rebuilt from the account's rewards on every read.
     */
    private val allAvailableRewards: List<RedeemableReward>
        get() =
            CartRedeemHelper.getAvailableRewardsAsListOfRedeemableReward(loyaltyAccount.getAllAvailableRewards())
    /**
     * collectLatest copies each account state into accountState as it arrives.
     */
    private fun collectAccountStateChanges() {
        scope.launch(dispatcher) {
            accountService.accountState.collectLatest { state ->
                accountState.value = state
            }
        }
    }
    /**
     * Requires a current selection; the !! throws otherwise. It keeps every field except the two
     * the checkbox drives. Checking sets selectedRedeemOption to the originally selected option,
     * unchecking clears it, and selectionChecked follows isChecked.
     */
    override suspend fun setRewardSelectionChecked(isChecked: Boolean) =
        setRewardSelection(
            loyaltyAccount.toCartLoyalty(),
            _rewardSelection.value!!.copy().let {
                RewardSelection(
                    it.selectedPegs,
                    it.selectedRewards,
                    it.recommendedRewards,
                    if (isChecked) it.originallySelectedRedeemOption else null,
                    it.originallySelectedRedeemOption,
                    it.userDidInitiateRedemption,
                    isChecked,
                    it.showCustomizedRewardSelection
                )
            },
            allAvailableRewards
        )
    /**
     * Applies the originally recommended redemption as the user's own choice. Pegs become the
     * original option's redeemed points, both reward lists take the recommended rewards, and the
     * selection is marked user-initiated and checked, with the customized view closed. Without a
     * current selection every value field is null, but those flags still hold.
     */
    override suspend fun redeemNowClicked() =
        setRewardSelection(
            loyaltyAccount.toCartLoyalty(),
            _rewardSelection.value?.copy().let {
                RewardSelection(
                    it?.originallySelectedRedeemOption?.totalPointsRedeemed,
                    it?.recommendedRewards,
                    it?.recommendedRewards,
                    it?.originallySelectedRedeemOption,
                    it?.originallySelectedRedeemOption,
                    true,
                    true,
                    false
                )
            },
            allAvailableRewards
        )

    /**
     * Reset and clear the redeem selections back to NONE before logout
     */
    override suspend fun clearRedeemBeforeLogout(): ShoppingCartResult {
        // The cleared selection is stored before it is sent, so the local selection is none even
        // if setRewardSelection then fails.
        val rewardSelection = RewardSelection.NO_REWARD_SELECTION
        /**
         * Save the cleared redeem selection
         */
        saveRewardSelection(rewardSelection)
        val cartLoyaltyData = loyaltyAccount.toCartLoyalty()
        val availableRewards = allAvailableRewards
        /**
         * Set reward selection, resetting the selections to NONE.
         */
        return setRewardSelection(cartLoyaltyData, rewardSelection, availableRewards)
    }
    /**
     * Reset redeem rewards selection
     */
    override suspend fun resetRedeemRewardsSelection(): ShoppingCartResult {
        return resetRewardsSelection()
    }
    /**
     * Accepts a redeem calculator option selection with the associated list of redeemed rewards available to use.
     */
    override suspend fun setCustomizedRewardSelection(
        selection: RewardSelection,
        availableRewards: List<RedeemableReward>
    ): ShoppingCartResult {
        // Sends the caller's reward list, not allAvailableRewards, together with the current
        // account's loyalty data.
        val cartLoyaltyData = loyaltyAccount.toCartLoyalty()
        return setRewardSelection(cartLoyaltyData, selection, availableRewards)
    }
    /**
     * Retry on reward selection error
     */
    override suspend fun retryOnRewardSelectionError(): ShoppingCartResult {
        /**
         * Retry the step that failed
         */
        return when (_redeemRewardSelectionError.value) {
            // Errors from a reset step repeat the reset, and errors from a refire step repeat the
            // refire. Each of these clears the error before starting.
            RewardSelectionError.RESET_CALCULATE_REDEEM_POINTS_ERROR -> {
                resetRewardsSelection()
            }
            RewardSelectionError.RESET_SET_LOYALTY_DATA_ERROR -> {
                resetRewardsSelection()
            }
            RewardSelectionError.REFIRE_CALCULATE_REDEEM_POINTS_ERROR -> {
                refireRewardsSelection()
            }
            RewardSelectionError.REFIRE_SET_LOYALTY_DATA_ERROR -> {
                refireRewardsSelection()
            }
            /**
             * No pending selection error: return the current cart result
             */
            else -> cartResult {
            }
        }
    }
    /**
     * Rewards selection reset
     */
    internal suspend fun resetRewardsSelection(): ShoppingCartResult = cartResult {
        /**
         * Clear selection error
         */
        clearRedeemRewardSelectionError()
        /**
         * Calculate redeem points
         */
        calculateRedeemPoints()
            .onSuccess { redeemOptionsList ->
                /**
                 * Take the first redeem option available given latest account and shopping cart context
                 */
                val firstRedeemOption = redeemOptionsList.firstOrNull()
                // An empty options list gives a null option. calculateRedeemPoints returns one
                // when the cart or loyalty data is missing or nothing can be redeemed. The
                // selection then has null pegs and a null original option, and an empty id list
                // goes to the helper.
                logger.v { "firstRedeemOption is $firstRedeemOption" }
                /**
                 * Determine reward selections
                 * Extract bonusRewardsRedeemed, filter out blank ids & get rewardId
                 */
                val bonusRewardsRedeemed = firstRedeemOption
                    ?.bonusRewardsRedeemed
                // Blank reward ids are dropped before lookup: bonus rewards with ids "r1", "" and
                // " " give ["r1"].
                val bonusRewardsRedeemedIds = bonusRewardsRedeemed
                    ?.filter { !it.rewardId.isBlank() }
                    ?.map { it.rewardId }
                    ?: emptyList()
                /**
                 * Get the new rewards selectables for the bonus rewards redeemed
                 */
                val selectedRewards = CartRedeemHelper.getRedeemRewardSelectableListFromIncomingAppliedRewards(
                    incomingAppliedRewards = bonusRewardsRedeemedIds,
                    availableBonusRewards = loyaltyAccount.getAllAvailableRewards()
                )
                /**
                 * Create a RewardSelection with the first redeem option, selected rewards, and no failed rewards
                 * This is a reset/system-initiated selection, not a user customized selection
                 */
                val rewardSelection = RewardSelection(
                    selectedPegs = firstRedeemOption?.totalPointsRedeemed,
                    selectedRewards = selectedRewards,
                    recommendedRewards = selectedRewards,
                    selectedRedeemOption = null,
                    originallySelectedRedeemOption = firstRedeemOption,
                    userDidInitiateRedemption = false,
                    selectionChecked = false,
                    showCustomizedRewardSelection = false
                )
                /**
                 * Set the reward selection in the shopping cart
                 */
                val loyaltyData = loyaltyAccount.toCartLoyalty()
                val availableRewards = allAvailableRewards
                // If the cart rejects the selection, the error is recorded as a set-loyalty-data
                // failure, and the selection is still stored locally so a retry repeats the reset.
                setRewardSelection(loyaltyData, rewardSelection, availableRewards)
                    .onFailure {
                        _redeemRewardSelectionError.value = RewardSelectionError.RESET_SET_LOYALTY_DATA_ERROR
                        saveRewardSelection(rewardSelection)
                    }
            }
            .onFailure { exception ->
                if (exception.message == "IGNORE_POINTS_WARNING_ERROR_MESSAGE") {
                    // The ignore-warning failure clears the stored selection without an error, so
                    // nothing is offered for retry. Any other failure also clears it but records a
                    // calculate error, which retryOnRewardSelectionError turns into another reset.
                    logger.e { "reset: calculateRedeemPoints: on failure: IGNORE_POINTS_WARNING_ERROR found." }
                    /**
                     * Save the cleared reward selection
                     */
                    saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
                } else {
                    _redeemRewardSelectionError.value = RewardSelectionError.RESET_CALCULATE_REDEEM_POINTS_ERROR
                    saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
                }
            }
    }

    private suspend fun refireRewardsSelection(): ShoppingCartResult = cartResult {
        clearRedeemRewardSelectionError()
        // Signals a refire in progress; the branches below lower it again when they finish.
        _redeemRefireInProgress.tryEmit(true)
        // Snapshot taken before the recalculation so the user's flags can be carried into the new
        // or failed selection.
        val previousRewardSelection = rewardSelection.value?.copy()
        val redeemPointsResult = calculateRedeemPoints()
        if (redeemPointsResult.isSuccess) {
            // create a new RewardSelection object with totalPointsRedeemed and override redeemableRewards
            val firstRedeemOption = redeemPointsResult.getOrThrow().firstOrNull()
            logger.verbose { "firstRedeemOption is $firstRedeemOption" }

            val previousAppliedRewards = firstRedeemOption?.bonusRewardsRedeemed
                ?.filter { it.rewardId.isNotBlank() }
                ?.map { rewardInfo ->
                    rewardInfo.rewardId
                } ?: emptyList()

            val previousAppliedRewardsRedeemables = CartRedeemHelper.getRedeemRewardSelectableListFromIncomingAppliedRewards(
                previousAppliedRewards,
                loyaltyAccount.getAllAvailableRewards(),
            )

            // The recalculated first option becomes the selected option only when the user had
            // started redemption; otherwise only originallySelectedRedeemOption is set. The
            // checked and customized-view flags carry over and default to false when there was no
            // prior selection.
            val newRewardSelection = RewardSelection(
                firstRedeemOption?.totalPointsRedeemed,
                previousAppliedRewardsRedeemables,
                previousAppliedRewardsRedeemables,
                if (previousRewardSelection?.userDidInitiateRedemption == true) {
                    firstRedeemOption
                } else null,
                firstRedeemOption,
                userDidInitiateRedemption = previousRewardSelection?.userDidInitiateRedemption ?: false,
                selectionChecked = previousRewardSelection?.selectionChecked ?: false,
                showCustomizedRewardSelection = previousRewardSelection?.showCustomizedRewardSelection ?: false,
            )

            // Both outcomes only log and lower the progress flag. A failure here sets no selection
            // error.
            setRewardSelection(loyaltyAccount.toCartLoyalty(), newRewardSelection, allAvailableRewards)
                .onSuccess {
                    logger.debug { "refire: save RewardSelection and success" }
                    _redeemRefireInProgress.tryEmit(false)
                }
                .onFailure { e ->
                    logger.debug { "refire: save RewardSelection $newRewardSelection failed: $e" }
                    _redeemRefireInProgress.tryEmit(false)
                }
        } else {
            // As in the reset path, the ignore-warning message clears the selection without an
            // error. Other failures store an empty, unchecked selection that keeps the
            // user-initiated and customized-view flags, and they record a refire calculate error
            // for retry.
            redeemPointsResult.exceptionOrNull()?.let { exception ->
                if (exception.message == "IGNORE_POINTS_WARNING_ERROR_MESSAGE") {
                    logger.error { "refire: calculateRedeemPoints: on failure found." }
                    saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
                    _redeemRefireInProgress.tryEmit(false)
                } else {
                    val previousRewardSelectionFailed = RewardSelection(
                        null,
                        emptyList(),
                        emptyList(),
                        null,
                        null,
                        userDidInitiateRedemption = previousRewardSelection?.userDidInitiateRedemption
                            ?: false,
                        selectionChecked = false,
                        showCustomizedRewardSelection = previousRewardSelection?.showCustomizedRewardSelection
                            ?: false,
                    )

                    _redeemRewardSelectionError.value = RewardSelectionError.REFIRE_CALCULATE_REDEEM_POINTS_ERROR
                    saveRewardSelection(previousRewardSelectionFailed)
                    _redeemRefireInProgress.tryEmit(false)
                }
            }
        }
    }
    /**
     * Returns CBResult wrapping an empty list, with no request, in three cases: the cart has no
     * items, there is no loyalty data, or no reward has an external id and the level
     * CartRedeemHelper derives from the balance is 0. Otherwise one request option carries that
     * level as a string plus the reward ids. For example, level 2 with no rewards still calls the
     * repository with an empty reward list. A missing email is sent as "".
     */
    private suspend fun calculateRedeemPoints(): CBResult<List<LoyaltyRedeemCalculatorOption>> {
        val cartItems = _currentOrder.first()?.cartItems
        val cartLoyaltyData = loyaltyAccount?.toCartLoyalty()
        val loyaltyPoints = loyaltyAccount?.balance
        val maxRewardLevel = CartRedeemHelper.getMaxRewardLevel(loyaltyPoints)

        // Exit early if there are no cart items or no loyalty data
        if (cartItems.isNullOrEmpty() || cartLoyaltyData == null) {
            return CBResult(emptyList<LoyaltyRedeemCalculatorOption>())
        }

        // Get Reward External/Offer IDs
        val availableRewards: List<LoyaltyRedeemCalculatorReward> = loyaltyAccount.getAllAvailableRewards().mapNotNull { reward ->
            if (reward.externalId.isNotEmpty()) LoyaltyRedeemCalculatorReward(reward.externalId)
            else null
        }.toMutableList()

        if (availableRewards.isEmpty() && maxRewardLevel == 0) {
            logger.verbose { "nothing to redeem" }
            return CBResult(emptyList<LoyaltyRedeemCalculatorOption>())
        }

        val accountEmail = loyaltyAccount?.email ?: ""
        val requestOptions = listOf(
            LoyaltyRedeemCalculatorSendRedeemOption(
                maxRewardLevel.toString(),
                availableRewards
            )
        )

        return loyaltyRepo.calculateRedeemPoints(
            accountEmail,
            requestOptions,
            cartItems
        )
    }
    override fun clearRedeemRewardSelectionError() {
        _redeemRewardSelectionError.value = null
    }

    /**
     * Clears local state before and after the server calls. The summary goes null first. Then the
     * tip and cart are cleared and the cleared order posted. Last, the selection, location and
     * gift card are reset. The tip call's result is not checked, and the clear is checked with
     * checkOrder rather than checkCart.
     */
    override suspend fun deleteCart(): ShoppingCartResult = cartResult {
        val builder = this
        saveSummary(null)
        cartRepo.setTip(0.0, null)
        val order = builder.checkOrder(cartRepo.clearCart())
        order.postOrder()
        saveRewardSelection(RewardSelection.NO_REWARD_SELECTION)
        _orderLocation.value = null
        giftCardDb.setGiftCard(null)
    }
    /**
     * Runs setRewardSelectionBlock in its own result builder, so a caller that ignores the
     * returned ShoppingCartResult also ignores its errors.
     */
    private suspend fun setRewardSelection(
        loyaltyData: CartLoyaltyData?,
        selection: RewardSelection?,
        availableRewards: List<RedeemableReward>?
    ): ShoppingCartResult = cartResult {
        setRewardSelectionBlock(this, selection, availableRewards, loyaltyData)
    }

    /**
     * With no summary the reducer never runs: a warning is logged and null is stored again.
     * Otherwise only timeWantedIso changes.
     */
    override suspend fun setTimeWanted(timeWantedIso: String?) {
        updateSummary { copy(timeWantedIso = timeWantedIso) }
    }
    /**
     * Without a started order the builder gets an error and nothing is sent. The two when blocks
     * are independent. An eat cart sends the eat catalog, a catering cart the cater catalog, and a
     * mixed cart both, eat first, posting each returned order. Other menu types send nothing.
     */
    override suspend fun setDeliveryAddress(address: DeliveryAddress): ShoppingCartResult = cartResult {
        val builder = this
        val cartSummary = checkCartSummary(builder, "set delivery address") ?: return@cartResult
        when (cartSummary.cartMenuType) {
            CartMenuType.EAT_CART,
            CartMenuType.MIXED_CART -> {
                val check = cartRepo.setDeliveryAddress(ProductCatalog.EAT_CATALOG, cartSummary.orderMode, address)
                val order = builder.checkCart(check)
                order.postOrder()
            }

            else -> {}
        }
        when (cartSummary.cartMenuType) {
            CartMenuType.CATER_CART,
            CartMenuType.MIXED_CART -> {
                val check = cartRepo.setDeliveryAddress(ProductCatalog.CATER_CATALOG, cartSummary.orderMode, address)
                val order = builder.checkCart(check)
                order.postOrder()
            }

            else -> {}
        }
    }
    override suspend fun addPromoCode(code: String): ShoppingCartResult = cartResult {
        val builder = this
        val check = cartRepo.addPromoCode(code)
        val order = builder.checkCart(check)
        order.postOrder()
    }
    override suspend fun deletePromoCode(code: String): ShoppingCartResult = cartResult {
        val builder = this
        val check = cartRepo.deletePromoCode(code)
        val order = builder.checkCart(check)
        order.postOrder()
    }
    /**
     * The extension properties custom and percentage split the tip into the two values
     * cartRepo.setTip expects. Other methods reset the tip with CartTip.Custom(0.0).
     */
    override suspend fun setTip(cartTip: CartTip): ShoppingCartResult = cartResult {
        val builder = this
        val customTip = cartTip.custom
        val percentageTip = cartTip.percentage
        val check = cartRepo.setTip(customTip, percentageTip)
        val order = builder.checkCart(check)
        order.postOrder()
    }

    /**
     * Same rule as setTimeWanted: only orderMode changes, and a missing summary stays missing.
     */
    override suspend fun setOrderMode(orderMode: OrderMode) {
        updateSummary { copy(orderMode = orderMode) }
    }
    /**
     * Needs a started order and a posted order; the block throws when no order has been posted.
     * When both wanted times are null nothing is sent, and when only the order has one, an empty
     * string is sent.
     */
    override suspend fun startCheckout(): ShoppingCartResult =
        cartResult {
            logger.debug { "startCheckout" }
            val summary = checkCartSummary(this, "start checkout") ?: return@cartResult
            val order = _currentOrder.first() ?: error("Missing current order")
            // Push the wanted time to the cart only when it differs from the current order's delivery time
            if (order.delivery?.timeWantedIso != summary.timeWantedIso) {
                val result = cartRepo.setPickupTime(order.cartMenuType, summary.timeWantedIso.orEmpty())
                val checked = checkCart(result)
                checked.postOrder()
            }
            // Checkout always starts with the tip reset to zero
            val result = cartRepo.setTip(0.0, null)
            val checked = checkCart(result)
            checked.postOrder()
        }

    /**
     * Checkout runs in a fixed order: delivery details per catalog, then curbside vehicle, loyalty
     * data, cart validation, card tokenization and submission. After each stage the builder's
     * errors are checked, and the method returns at the first failure, so later stages never run
     * after an earlier one fails.
     */
    override suspend fun submitOrderV2(
        contact: CartContact,
        card: CartCreditCard?,
        useTokenEx: Boolean,
        vehicle: CurbsideVehicle?,
        loyalty: CartLoyaltyData?,
        smsOptin: Boolean,
        cartMobilePayment: CartMobilePayment?,
        giftCardNumber: String?,
        giftCardPin: String?,
        billingSchemesResponse: BillingSchemesResponse
    ): ShoppingCartResult {
        return cartResult {
            val result = this
            logger.debug { "submitOrderV2" }

            val cartSum = checkCartSummary(result, "submit order") ?: return@cartResult

            // must have order type
            val orderType = _currentOrder.first()?.cartMenuType
                ?: error("Missing cart menu type")

            // pickup details for each catalog
            var orderInfo: Order? = null
            // submitDeliveryOrder reports each catalog's order through this shared reference.
            // orderInfo copies it after every catalog, so it holds the order from the last catalog
            // that set it.
            val orderRef = Ref.ObjectRef<Order?>()
            orderType.perCatalog { catalog ->
                submitDeliveryOrder(catalog, orderRef, result, cartSum)
                orderInfo = orderRef.element
            }
            // If any delivery step failed, the order gathered so far is posted before stopping.
            if (result.errors.isNotEmpty()) {
                // keep what was gathered so far, then stop
                orderInfo!!.postOrder()
                return@cartResult
            }

            // curbside?
            vehicle?.let {
                // The reference is reset to orderInfo before each catalog, so the vehicle step
                // reads its basket id from the delivery-step order.
                orderType.perCatalog { catalog ->
                    orderRef.element = orderInfo
                    submitPickupVehicle(catalog, result, orderRef, vehicle)
                }
            }
            if (result.errors.isNotEmpty()) return@cartResult

            // apply loyalty when no reward is selected
            loyalty?.let {
                // Loyalty data is sent only when the selection is missing or empty. A null
                // selection gives null != false, which is true. A selection with rewards gives
                // false and skips the call.
                if (rewardSelection.first()?.isNoSelection() != false) {
                    result.checkCart(cartRepo.setLoyaltyData(loyalty.loyaltyAccountId, loyalty.loyaltyAccountEmail ))
                }
            }
            if (result.errors.isNotEmpty()) return@cartResult

            // validate the cart in the store's time zone
            val checkedCart = cartRepo.validateCart(_orderLocation.value?.storeHours?.timeZoneName)

            // save the validated order
            orderInfo = result.checkCart(checkedCart).postOrder()
            // The validated cart, checked in the store's time zone, is posted and kept in
            // orderInfo for the confirmation's delivery address and earliest ready time.
            if (result.errors.isNotEmpty()) return@cartResult

            // build the submit request; the points are read once, null without an account
            buildCartRewardPoints(
                RewardPointsSummaryHandler(this@ShoppingCartStoreImpl)(_currentOrder.value),
                loyaltyAccount,
                _rewardSelection.value,
                loyaltyNotifications.notificationState.value
            ).apply {
                // For each catalog, a true opt-in flag is sent only when the user opted in and
                // orderType has that catalog.
                val cater = smsOptin && orderType.hasCater
                val eat = smsOptin && orderType.hasEat
                // A missing location sends an empty time zone.
                val zone = _orderLocation.value?.storeHours?.timeZoneName ?: ""

                val request = buildOrderV2Request(
                    contact,
                    card,
                    cartMobilePayment,
                    giftCardNumber,
                    giftCardPin,
                    billingSchemesResponse,
                    zone,
                    useTokenEx,
                    eat,
                    cater,
                    loyalty,
                    this?.cartPointsToBeEarned
                ) {
                    // Throws when tokenizeCard returns null, as it does for a null card.
                    tokenizeCard(card, result) ?: error("Missing card token")
                }
                if (result.errors.isNotEmpty()) return@cartResult

                // The submit response is checked through the builder. Without errors, it yields
                // the data the confirmation id is built from.
                val confirmationData = result.checkResponse(
                    cartRepo.submitOrderV2(request)
                )
                // After a confirmed submission, the confirmation is published with the location
                // and summary still held. Then the account is refreshed, and deleteCart clears the
                // summary, selection, location and gift card. The order matters because the
                // confirmation reads values that deleteCart nulls.
                if (result.errors.isNotEmpty() || confirmationData == null) return@cartResult

                // publish the confirmation
                _orderConfirmation.value = OrderConfirmation(
                    OrderConfirmationId.from(confirmationData),
                    _orderLocation.value,
                    contact,
                    orderInfo?.delivery?.address,
                    _cartSummary.value?.copy(earliestReadyTimeIso = orderInfo?.getEarliestReady().toString()),
                    this
                )

                // the account may have earned points, refresh it
                accountService.refresh()

                // all done, clear
                deleteCart()
            }
        }
    }

    /**
     * Posts a caller-supplied order as the current order, which drives every collector that reads
     * it.
     */
    override suspend fun updateOrder(order: Order): ShoppingCartResult {
        return cartResult {
            postOrder(order)
        }
    }
    // Points of the current order, combined with the account, the reward selection and the notifications
    override val rewardPoints: Flow<CartRewardPoints> by lazy {
        // Created on first access. WhileSubscribed stops the combined upstream when nobody
        // collects, and replay 1 gives new collectors the last points. Null builds are dropped, so
        // collectors see nothing until buildCartRewardPoints returns a value.
        combine(
            _currentOrder.map { RewardPointsSummaryHandler(this)(it) },
            RewardPointsMapFlow(accountService.accountState),
            _rewardSelection,
            loyaltyNotifications.notificationState
        ) { summary, account, selection, state ->
            buildCartRewardPoints(summary, account, selection, state)
        }
            .filterNotNull()
            .onEach { RewardPointsUpdateLogger()(it) }
            .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)
    }
    /**
     * Posts an order to the current order.
     * @param order The order to post.
     */
    private suspend fun Order?.postOrder(): Order? = postOrder(this)

    /**
     * A null order is ignored and returned as null, so the current order is never cleared. An
     * order equal to the current value causes no new emission, since StateFlow skips equal values.
     */
    internal suspend fun postOrder(order: Order?): Order? {
        return order?.also {
            _currentOrder.emit(it)
        }
    }
    /**
     * Checks if the cart summary is not null.
     * @param action The action attempted.
     * @param error The builder that collects the errors.
     * @return The cart summary.
     */
    internal fun checkCartSummary(error: CbResultBuilder, action: String): CartSummary? {
        // Returns the summary unchanged. When it is null, a message such as "Attempted to start
        // checkout with no order started" is added to the builder's errors and logged with a
        // trace, and callers then return early.
        return _cartSummary.value.also {
            if (it == null) {
                val message = "Attempted to $action with no order started"
                error.errors.add(message)

                logger.warnWithTrace(message)
            }
        }
    }
    /**
     * Builds the result of a block of code.
     * @param block The block of code to build the result of.
     * @return The result of the block of code.
     */
    internal suspend fun cartResult(
        block: suspend CbResultBuilder.() -> Unit
    ): ShoppingCartResult {
        // Every cart operation's result comes from buildCartResult, which receives the store's
        // dispatcher together with the block.
        return buildCartResult(dispatcher, block)
    }
    /**
     * Saves the order summary.
     * @param cartSummary The order summary to save.
     */

    internal suspend fun saveSummary(cartSummary: CartSummary?) {
        // Storage and flow are written under one lock, so concurrent saves can't leave storage
        // holding one summary and the flow another.
        saveSummaryMutex.withLock {
            cartSummaryDb.cartSummary = cartSummary
            _cartSummary.value = cartSummary
        }
    }
    /**
     * Saves the reward selection summary.
     * @param rewardSelection The reward selection summary to save.
     */

    internal suspend fun saveRewardSelection(rewardSelection: RewardSelection?) {
        // Same rule for the reward selection: storage and _rewardSelection change together.
        saveRedeemRewardSelectionSummaryMutex.withLock {
            redeemRewardSelectionSummaryDb.summary = rewardSelection
            _rewardSelection.value = rewardSelection
        }
    }
    /**
     * Updates the order summary.
     * @param reducer The reducer to use to update the order summary.
     */
    internal suspend fun updateSummary(reducer: CartSummary.() -> CartSummary?) {
        // The read, the reducer and the save all happen under this lock, so two concurrent updates
        // can't both start from the same old summary and lose one change.
        updateSummaryMutex.withLock {
            val summary = _cartSummary.value?.reducer().also {
                if (it == null) {
                    logger.warnWithTrace("Attempted to update an empty summary")
                }
            }
            saveSummary(summary)
        }
    }
    private fun selectionContainsCartLineId(
        rewardSelection: RewardSelection,
        cartLineId: String
    ): Boolean {
        // True when either the originally selected or the currently selected redeem option lists
        // an item whose cartLineItem equals this line id. Null options or item lists count as no
        // match.
        return rewardSelection.originallySelectedRedeemOption?.cartItems?.filter {
            it.cartLineItem == cartLineId
        }?.isNotEmpty() == true || rewardSelection.selectedRedeemOption?.cartItems?.filter {
            it.cartLineItem == cartLineId
        }?.isNotEmpty() == true
    }
    /**
     * Fold state for collectUpsell. As a data class it compares by order id and flag, and
     * distinctUntilChanged there relies on that equality.
     */
    internal data class OrderAccumulator(val orderId: String, val hasHadItems: Boolean)
}
