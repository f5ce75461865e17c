/*
 * Drives a menu ordering screen by turning many store, cart, rewards and location flows into one
 * UI state and by handling product taps. The init block starts one coroutine per source, and each
 * coroutine copies its latest value into the state through setState. Primary option choices are
 * kept in the saved state handle. updateSavableState writes them, and collectPrimarySelections
 * mirrors them into the UI state, so every change goes through the saved copy first. A product tap
 * marks the product as working, then does one of three things: opens the detail screen, opens the
 * pickup time screen, or adds the product straight to the cart, before clearing the mark.
 */
package com.solrivan.menu.order.common

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.CrashHelper
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.core.state.mutableItem
import com.solrivan.domain.extension.fromEncodedJson
import com.solrivan.domain.interactor.cart.AddItemToShoppingCart
import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.observer.ObserveMenuSitecoreContent
import com.solrivan.domain.observer.ObserveStoreLocationUpdates
import com.solrivan.domain.observer.cart.ObserveCartOrder
import com.solrivan.domain.observer.rewards.ObserveRewardsEnrollmentStatus
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.LoyaltyProductRewardsRepository
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.favorites.delegate.state.FavoritesUiEffect
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.itemdetail.destination.MenuPickupTimeDestination
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.menu.order.common.model.MenuCatalogDetails
import com.solrivan.menu.order.common.model.MenuCategoryItem
import com.solrivan.menu.order.common.model.MenuProductItem
import com.solrivan.menu.order.common.state.MenuOrderEvent
import com.solrivan.menu.order.common.state.MenuOrderSavableState
import com.solrivan.menu.order.common.state.MenuOrderUiState
import com.solrivan.menu.order.common.state.MenuUiEffect
import com.solrivan.navigation.Navigator
import com.solrivan.order.pickuptimes.PickupTimesViewModel
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.MenuCategory
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.services.store.menu.MenuState
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.util.pickupTimeMode
import com.diamondedge.logging.logging
import java.time.LocalDateTime
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Navigation calls such as navigate are forwarded to the injected navigator through interface
 * delegation. The view model itself holds no navigation state.
 */
class MenuOrderViewModel internal constructor(
    private val savedStateHandle: SavedStateHandle,
    internal val favoritesDelegate: FavoritesViewModelDelegate,
    private val dispatchers: CoroutineDispatchers,
    private val addItemToShoppingCart: AddItemToShoppingCart,
    private val cartStore: ShoppingCartStore,
    internal val menuStore: MenuStore,
    private val observeMenuSitecoreContent: ObserveMenuSitecoreContent,
    private val observeCartOrder: ObserveCartOrder,
    private val observeRewardsEnrollmentStatus: ObserveRewardsEnrollmentStatus,
    internal val locationUpdates: ObserveStoreLocationUpdates,
    private val getWaitlistStoreStatus: GetWaitlistStoreStatus,
    internal val analytics: AnalyticsRepository,
    private val productRewardsRepo: LoyaltyProductRewardsRepository,
    internal val pickupTimesViewModel: PickupTimesViewModel,
    navigator: Navigator
) : BaseViewModel<MenuOrderUiState, MenuOrderEvent, MenuUiEffect>(MenuOrderUiState()),
    Navigator by navigator {

    /**
     * This is the single stored copy of primary option selections. Writes go through
     * updateSavableState, and collectPrimarySelections reads it back into the UI state.
     */
    private val savedOrderState = savedStateHandle.mutableItem<MenuOrderSavableState>("MenuOrderSavableState")

    /**
     * These four entries sit in the saved state under their own keys, so, like the order state,
     * they outlive process recreation.
     */
    val initialCategoryName = savedStateHandle.mutableItem<String>("categoryName")
    val initialCategorySecondary = savedStateHandle.mutableItem<String>("categorySecondary")
    val initialCategoryTertiary = savedStateHandle.mutableItem<String>("categoryTertiary")
    val productChainId = savedStateHandle.mutableItem<String>("productChainId")

    /**
     * The stored JSON is decoded again on every read. A missing entry gives null rather than a
     * default store.
     */
    internal val initialStore: Location? get() =
        savedStateHandle.get<String>("storeLocation")?.let {
            Location.fromEncodedJson(it)
        }

    /**
     * The stored name is tried as an enum constant first. Only when valueOf throws
     * IllegalArgumentException does ProductCatalog.from get a chance. setInitialCatalog stores
     * requestCatalogName, so a value written here is read back through from whenever that name
     * differs from the constant's name.
     */
    fun getInitialCatalog(): ProductCatalog? =
        savedStateHandle.get<String>("menuCatalog")
            ?.let { name ->
                try {
                    ProductCatalog.valueOf(name)
                } catch (_: IllegalArgumentException) {
                    null
                } ?: ProductCatalog.from(name)
            }

    fun setInitialCatalog(catalog: ProductCatalog?) {
        // Passing null stores null under the key, and getInitialCatalog then returns null.
        savedStateHandle["menuCatalog"] = catalog?.requestCatalogName
    }

    /**
     * Each collect call below launches its own coroutine and returns at once. The listed order
     * therefore does not fix which source updates the state first.
     */
    init {
        logger.debug { "Initializing MenuOrderViewModel" }

        collectEvents()
        collectMenuState()
        collectMenuSitecoreContent()
        collectCartSummary()
        collectOrder()
        collectPrimarySelections()
        collectSelectedStore()
        collectRewards()
        collectBackgroundErrors()
        collectWaitlistQuote()
        collectProductRewards()
        collectPickupTimesParams()

        delegate(
            favoritesDelegate,
            dispatcher = dispatchers.computation,
            effectBuilder = { effect -> MenuUiEffect.ShowServiceError((effect as FavoritesUiEffect.ShowServiceError).message) },
            stateReducer = { copy(favorites = it) },
        )
    }

    private fun collectEvents() {
        // Every incoming event is handed to EventsCollector on the computation dispatcher, for as
        // long as viewModelScope lives.
        viewModelScope.launch(dispatchers.computation) {
            events.collect(EventsCollector(this@MenuOrderViewModel))
        }
    }

    private fun collectMenuState() {
        viewModelScope.launch(dispatchers.io) {
            // With collectLatest, work still running for an older location is cancelled when a
            // newer location arrives.
            menuStore.location.collectLatest { location -> MenuStateLocationCollector(this@MenuOrderViewModel)(location) }
        }
        // The eat and cater menus both merge their defaults into the same selection map. Each
        // emission of either loaded menu reapplies its defaults.
        viewModelScope.launch(dispatchers.io) {
            menuStore.eatMenu.collectLatest { menu -> MenuStateEatCollector(this@MenuOrderViewModel)(menu) }
        }
        viewModelScope.launch(dispatchers.io) {
            menuStore.caterMenu.collectLatest { menu -> MenuStateCaterCollector(this@MenuOrderViewModel)(menu) }
        }
    }

    /**
     * Each enrollment status emission goes to RewardsStatusCollector, which receives this view
     * model.
     */
    private fun collectRewards() = viewModelScope.launch(dispatchers.computation) {
        observeRewardsEnrollmentStatus(Unit).flow.collect(RewardsStatusCollector(this@MenuOrderViewModel))
    }

    private fun collectMenuSitecoreContent() {
        viewModelScope.launch(dispatchers.computation) {
            // Sitecore menu content emissions go to MenuSitecoreContentCollector on the
            // computation dispatcher.
            observeMenuSitecoreContent(Unit).flow.collect(MenuSitecoreContentCollector(this@MenuOrderViewModel))
        }
    }

    private fun collectCartSummary() {
        viewModelScope.launch(dispatchers.computation) {
            // The cart summary copied here is what onProductAction later reads for the wanted time
            // and the pickup mode.
            cartStore.cartSummary.collect { summary ->
                setState {
                    copy(cartSummary = summary)
                }
            }
        }
    }

    private fun collectOrder() = viewModelScope.launch(dispatchers.computation) {
        // collectLatest cancels handling of an older order once a newer order arrives.
        observeCartOrder().collectLatest { order -> OrderCollector(this@MenuOrderViewModel)(order) }
    }

    private fun collectPrimarySelections() {
        viewModelScope.launch(dispatchers.computation) {
            // With no saved state yet, the selections are an empty map. distinctUntilChanged skips
            // a state update when the saved state changes but the map stays equal.
            savedOrderState.flow
                .map { it?.primarySelections.orEmpty() }
                .distinctUntilChanged()
                .collectLatest { selections ->
                    setState {
                        copy(primaryOptionSelections = selections)
                    }
                }
        }
    }

    private fun collectSelectedStore() {
        viewModelScope.launch(dispatchers.computation) {
            menuStore.location
                .flatMapLatest { location -> if (location == null) emptyFlow() else locationUpdates(listOf(location)).flow }
                .collect { stores ->
                    val store = stores.firstOrNull()
                    setState {
                        copy(selectedStore = store)
                    }
                    // The store from this emission is passed in explicitly instead of relying on
                    // the default, which reads whatever is in state when the call runs.
                    collectWaitlistQuote(store)
                }
        }
    }

    private fun collectBackgroundErrors() = viewModelScope.launch(dispatchers.computation) {
        // Each background cart error goes to BackgroundErrorsCollector.
        cartStore.backgroundErrors.collect(BackgroundErrorsCollector(this@MenuOrderViewModel))
    }

    internal fun collectWaitlistQuote(selectedStore: StoreLocation? = state.value.selectedStore) {
        viewModelScope.launch(dispatchers.io) {
            // Runs for the given store, by default the one in state when this runs; with no store,
            // no request is made. The selected store collector calls it again for each new store.
            selectedStore?.let { store ->
                val params = GetWaitlistStoreStatus.Params(store.location.detail.storeId)
                // Every call launches a separate coroutine, and nothing cancels the older ones.
                // When stores change quickly, several requests can be in flight, and whichever
                // finishes last sets waitlistQuote.
                val result = getWaitlistStoreStatus.executeSync(params)
                setState {
                    copy(waitlistQuote = result)
                }
            }
        }
    }

    private fun collectProductRewards() = viewModelScope.launch(dispatchers.computation) {
        // collectLatest drops the previous reward list if a new one arrives while the state update
        // is still pending.
        productRewardsRepo.productRewards.collectLatest { rewards ->
            setState {
                copy(productRewards = rewards)
            }
        }
    }

    internal fun onPrimaryModifierClicked(
        optionGroupId: Long,
        optionId: Long,
    ) {
        // The choice is only written to the saved state. The UI state picks it up through
        // collectPrimarySelections.
        setPrimaryOption(
            optionGroupId = optionGroupId,
            optionId = optionId,
        )
    }

    internal fun onNavigateToProductDetails(product: Product) {
        viewModelScope.launch(dispatchers.io) {
            setState {
                // The product id stays in workingProducts until navigation returns, then it is
                // removed at the end of this coroutine.
                copy(workingProducts = workingProducts + product.id)
            }
            val modifiers = product.modifiers
            if (modifiers is ProductModifiers.Primary.Selectable) {
                val groupId = modifiers.primary.optionGroupId
                // This is null when the group has no saved selection, and then the detail route
                // gets no option.
                val optionId = state.value.primaryOptionSelections[groupId]
                navigateToProductDetails(product, false, groupId, optionId)
            } else {
                navigateToProductDetails(product, false)
            }
            setState {
                copy(workingProducts = workingProducts - product.id)
            }
        }
    }

    internal fun onProductAction(product: Product) {
        viewModelScope.launch(dispatchers.io) {
            // The wanted time comes from the cart summary as an ISO local date-time. With no
            // summary, both the time and the pickup mode are null.
            val timeWanted = state.value.cartSummary?.timeWantedIso?.let { LocalDateTime.parse(it) }
            val pickupMode = state.value.cartSummary?.pickupTimeMode()
            // If the check throws, a warning and the exception are reported and the result counts
            // as false. A cater product then skips the pickup time screen.
            val isOrderTimeBeforeFirstCatAvailableTime = try {
                pickupTimesViewModel.isOrderTimeBeforeFirstCatAvailableTime(timeWanted, pickupMode)
            } catch (e: Exception) {
                CrashHelper.reportWarningMessage("onProductAction, timeWanted = $timeWanted, pickupTimeMode = $pickupMode")
                CrashHelper.recordException(e)
                false
            }
            setState {
                copy(workingProducts = workingProducts + product.id)
            }
            when {
                product.isCustomizable -> {
                    when (val modifiers = product.modifiers) {
                        is ProductModifiers.Primary.Selectable -> {
                            val groupId = modifiers.primary.optionGroupId
                            val optionId = state.value.primaryOptionSelections[groupId]
                            // Details open in customize mode only when a saved option exists for
                            // the group. For example, group 12 with a saved option 4 opens
                            // customize mode with option 4, while an unsaved group opens the plain
                            // view.
                            navigateToProductDetails(product, optionId != null, groupId, optionId)
                        }
                        is ProductModifiers.Primary.DetailsRequired -> {
                            navigateToProductDetails(product, false)
                        }
                        is ProductModifiers.Groups -> {
                            navigateToProductDetails(product, true)
                        }
                        else -> {
                            navigateToProductDetails(product, false)
                        }
                    }
                }
                product.catalog == ProductCatalog.CATER_CATALOG && isOrderTimeBeforeFirstCatAvailableTime -> {
                    navigate(
                        MenuPickupTimeDestination.createMenuPickupTimeRoute(
                            product.storeProductId
                        )
                    )
                }
                else -> {
                    // A failed add is logged and shown as a service error effect by checkErrors.
                    addItemToShoppingCart.executeSync(
                        AddItemToShoppingCart.AddItemParams(product),
                    ).checkErrors()
                    analytics.logAddItemToCart(product, 0)
                }
            }
            setState {
                copy(workingProducts = workingProducts - product.id)
            }
        }
    }

    private fun navigateToProductDetails(
        product: Product,
        isCustomize: Boolean,
        groupId: Long? = null,
        optionId: Long? = null,
    ) {
        // The category id and name fall back to empty strings when no category is selected. The
        // index is always logged as 0.
        analytics.logSelectItem(
            product = product,
            listId = state.value.selectedCategory?.id ?: "",
            listName = state.value.selectedCategory?.name ?: "",
            index = 0,
            type = product.catalog,
        )
        navigate(
            MenuItemDetailDestination.createMenuItemRoute(
                product = product,
                isCustomize = isCustomize,
                groupId = groupId,
                optionId = optionId,
            ),
        )
    }

    internal fun initializePrimarySelections(menu: MenuTopLevel) {
        // Default selections come from every Selectable primary modifier in the menu, including
        // ones in nested categories. The default is the first option marked selected, otherwise
        // the first option, so first() needs a non-empty option list. If two modifiers share a
        // group id, associate keeps the later one.
        val selections = menu.categories
            .flatMap { category -> category.getPrimaryModifiers() }
            .associate { primary ->
                val group = primary.primary
                val defaultOption = group.modifierOptions.find { it.isSelected } ?: group.modifierOptions.first()
                group.optionGroupId to defaultOption.optionId
            }

        // The defaults are added on top of the saved map and replace entries with the same group.
        // For example, saved {5 to 2} merged with defaults {5 to 1, 7 to 3} gives {5 to 1, 7 to
        // 3}.
        updateSavableState {
            copy(
                primarySelections = primarySelections + selections,
            )
        }
    }

    private fun setPrimaryOption(optionGroupId: Long, optionId: Long) {
        updateSavableState {
            // Only the clicked group's entry is replaced. Other groups keep their choices.
            copy(
                primarySelections = primarySelections + (optionGroupId to optionId),
            )
        }
    }

    private fun updateSavableState(
        block: MenuOrderSavableState.() -> MenuOrderSavableState,
    ) {
        // Writing the value back stores it in the saved state handle, which is what drives
        // collectPrimarySelections.
        savedOrderState.value = (savedOrderState.value ?: MenuOrderSavableState()).block()
    }

    /**
     * The walk is depth-first: a category's own products come before those of its subcategories,
     * at every level.
     */
    private fun MenuCategory.getPrimaryModifiers(): List<ProductModifiers.Primary.Selectable> =
        products
            .mapNotNull { it.modifiers as? ProductModifiers.Primary.Selectable }
            .plus(
                categories.flatMap { it.getPrimaryModifiers() },
            )

    internal fun onCategorySelected(
        selectedCategory: MenuCategoryItem,
    ) {
        viewModelScope.launch(dispatchers.computation) {
            // Loading rewards runs in the background. The analytics call and the state change
            // below happen right away on the caller's thread.
            productRewardsRepo.loadRewardsForCategory(selectedCategory.id)
        }

        // Only product entries of the category are logged, and any other item types are filtered
        // out.
        analytics.logViewItemList(selectedCategory.id, selectedCategory.name,
            selectedCategory.items
                .filterIsInstance<MenuProductItem>()
                .map { it.product })

        setState {
            copy(selectedCategory = selectedCategory)
        }
    }

    private fun collectPickupTimesParams(): Unit {
        viewModelScope.launch(dispatchers.io) {
            // Each order location emission goes to PickupTimesParamsCollector, and work for an
            // older location is cancelled when a newer one arrives.
            cartStore.orderLocation.collectLatest { PickupTimesParamsCollector(this@MenuOrderViewModel)(it) }
        }
    }

    private suspend fun ShoppingCartResult.checkErrors(): ShoppingCartResult =
        onFailure { serviceError ->
            serviceError.messages.forEach { message ->
                logger.warn { "Service error: $message" }
            }
            setEffect {
                MenuUiEffect.ShowServiceError(serviceError.messages.joinToString("\n"))
            }
        }

    companion object {
        /**
         * This logger is shared by all instances and is also used by the checkErrors warnings.
         */
        internal val logger = logging()
    }
}
