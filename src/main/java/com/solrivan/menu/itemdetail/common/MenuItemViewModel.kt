/*
 * Drives the menu item detail screen: it loads a product by store product id or by chain id,
 * tracks the user's modifier and add-on choices, and adds the item to the cart or updates an
 * existing cart line. Selections and the chosen add-on are stored in the SavedStateHandle and read
 * back as state flows. Each change is written to the handle, and the collectors started in init
 * rebuild the UI state from those flows. Once a product loads, its modifier groups are flattened
 * into groupFlatMap and default selections are seeded. setModifierOption depends on that map, so
 * it ignores taps until the product has loaded. Navigation calls are forwarded to the injected
 * Navigator.
 */
package com.solrivan.menu.itemdetail.common

import android.app.PendingIntent
import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptionsBuilder
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.GetProductDetailPage
import com.solrivan.domain.interactor.GetProductFromChainId
import com.solrivan.domain.interactor.cart.AddItemToShoppingCart
import com.solrivan.domain.interactor.cart.UpdateCartItem
import com.solrivan.domain.interactor.menu.GetMenuItemDetails
import com.solrivan.domain.interactor.menu.GetProductRewards
import com.solrivan.domain.observer.cart.ObserveCartItems
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.menu.itemdetail.common.state.ItemSelectionState
import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.common.state.MenuItemUiEffect
import com.solrivan.menu.itemdetail.common.state.MenuItemUiState
import com.solrivan.menu.itemdetail.common.state.ModifierOptionState
import com.solrivan.menu.itemdetail.destination.MenuPickupTimeDestination
import com.solrivan.menu.order.destination.MenuOrderDestination
import com.solrivan.navigation.NavigationEvent
import com.solrivan.navigation.Navigator
import com.solrivan.order.pickuptimes.PickupTimesViewModel
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.menu.ModifierOptionGroup
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.util.pickupTimeMode
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import timber.log.Timber
import com.solrivan.menu.itemdetail.common.model.createModifierStateResults

private const val SELECTED_ADDON_ID = "SELECTED_ADDON_ID"
private const val SELECTED_OPTION_STATE = "SELECTED_OPTION_STATE"

/**
 * The screen starts in editing mode, with loyalty rewards dismissed, whenever a cartLineId
 * navigation argument is present.
 */
class MenuItemViewModel internal constructor(
	private val savedStateHandle: SavedStateHandle,
	internal val favoritesDelegate: FavoritesViewModelDelegate,
	private val getMenuItemDetails: GetMenuItemDetails,
	private val getProductRewards: GetProductRewards,
	internal val addItemToShoppingCart: AddItemToShoppingCart,
	internal val updateCartItem: UpdateCartItem,
	private val getProductDetailPage: GetProductDetailPage,
	private val observeCartSummary: ObserveCartSummary,
	private val observeCartItems: ObserveCartItems,
	private val dispatchers: CoroutineDispatchers,
	internal val resources: Resources,
	private val navigator: Navigator,
	private val getProductFromChainId: GetProductFromChainId,
	private val menuStore: MenuStore,
	private val analytics: AnalyticsRepository,
	internal val pickupTimesViewModel: PickupTimesViewModel,
	private val cartStore: ShoppingCartStore
) : BaseViewModel<MenuItemUiState, MenuItemEvent, MenuItemUiEffect>(
	MenuItemUiState(
		isEditing = savedStateHandle.get<String>("cartLineId") != null,
		loyaltyRewardsDismissed = savedStateHandle.get<String>("cartLineId") != null
	)
), Navigator {
	/**
	 * Holds every modifier group of the loaded product at any depth, keyed by optionGroupId. It
	 * stays null until the product's modifiers are processed. setModifierOption reads it to tell
	 * whether a group is required.
	 */
	internal val groupFlatMap = MutableStateFlow<Map<Long, ModifierOptionGroup>?>(null)
	/**
	 * Holds the selections and hidden secondary options, restored from the saved state. It is null
	 * until initializeSelectedOptions or one of the update helpers writes it.
	 */
	private val itemSelectionState = savedStateHandle.getStateFlow<ItemSelectionState?>("SELECTED_OPTION_STATE", null)
	/**
	 * Holds the storeProductId of the chosen add-on, or null when none is chosen.
	 */
	private val selectedAddOnId = savedStateHandle.getStateFlow<String?>("SELECTED_ADDON_ID", null)

	/**
	 * If both a storeProductId and a chainProductId argument exist, both fetches run, and each
	 * also loads the health and safety collection.
	 */
	init {
		savedProductId?.let {
			fetchMenuItemDetails(it)
			fetchHealthAndSafetyCollection()
		}
		savedChainProductId?.let {
			fetchMenuItemFromChainId(it)
			fetchHealthAndSafetyCollection()
		}
		collectEvents()
		collectCartSummary()
		collectModifierState()
		collectHiddenOptions()
		collectSelectedStore()
		collectSelectedItemParams()
		collectPickupTimesParams()
		savedItemName?.let {
			setState { copy(menuItemName = it) }
		}
		// A customize argument of "true", in any letter case, opens the options screen for the
		// primary group right away. The argument is cleared first, so a view model recreated from
		// the same saved state does not open that screen again.
		if(savedStateHandle.get<String>("customize").toBoolean()) {
			savedStateHandle.set("customize", null)
			navigate(Destinations.MenuItemOptions.optionsRoute(savedPrimaryOptionGroupId))
		}
		delegateState(
			favoritesDelegate,
			dispatchers.computation
		) {
			copy(favorites = it)
		}
	}

	/**
	 * These have getters and no backing field, so init can read them even though they are declared
	 * after it, and each read sees the handle's current value.
	 */
	private val savedProductId get() = savedStateHandle.get<String>("storeProductId")
	private val savedChainProductId get() = savedStateHandle.get<String>("chainProductId")
	private val savedItemName get() = savedStateHandle.get<String>("menuItemName")
	val savedCategoryPageName get() = savedStateHandle.get<String>("categoryPageName")

	/**
	 * If the argument is present but not numeric, toLong throws.
	 */
	private val savedPrimaryOptionGroupId get() = savedStateHandle.get<String>("optionGroupId")?.toLong()
	private val savedPrimaryOptionId get() = savedStateHandle.get<String>("optionId")?.toLong()

	// from cart, likely absent if this is a new order
	private val savedCartLineId get() = savedStateHandle.get<String>("cartLineId")
	/**
	 * Defaults to "eat". getMenuId picks the regular menu id for "eat" and the catering menu id
	 * for any other value.
	 */
	private val savedMenuCatalog get() = savedStateHandle.get<String>("menuCatalog") ?: "eat"
	private val savedIndex get() = savedStateHandle.get<String>("index")

	private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
		events.collect(EventCollector(this@MenuItemViewModel))
	}

	private fun collectCartSummary() {
		viewModelScope.launch(dispatchers.computation) {
			observeCartSummary()
				.collect(CartSummaryCollector(this@MenuItemViewModel))
		}
	}

	/**
	 * A null selection state clears the hidden set, and collectLatest drops a pending update when
	 * a newer state arrives.
	 */
	private fun collectHiddenOptions() = viewModelScope.launch(dispatchers.computation) {
		itemSelectionState.collectLatest { selectionState ->
			setState { copy(hiddenSecondaryOptions = selectionState?.hiddenSecondaryOptions.orEmpty()) }
		}
	}

	private fun collectSelectedStore() = viewModelScope.launch(dispatchers.computation) {
		// Each new location value cancels the handling of the previous one.
		SelectedStoreIdFlow(menuStore.location).collectLatest { menuId ->
			SelectedStoreFavoritesUpdater(this@MenuItemViewModel)(menuId)
		}
	}

	/**
	 * Nothing is emitted until selections exist. The selections, the add-on and the product give
	 * the modifier groups, price and completeness shown on screen.
	 */
	private fun collectModifierState() = viewModelScope.launch(dispatchers.computation) {
		// combine emits only after all three flows have emitted once. createModifierStateResults
		// returns null while no product is loaded.
		combine(
			SelectionsFlow(itemSelectionState).distinctUntilChanged(),
			selectedAddOnId,
			ProductFlow(state).distinctUntilChanged()
		) { selections, addOnId, product ->
			createModifierStateResults(selections, addOnId, product, resources)
		}.collectLatest { results ->
			ModifierStateResultsUpdater(this@MenuItemViewModel)(results)
		}
	}

	/**
	 * Loads the product and then its rewards, and publishes both in one state update. On failure
	 * checkError raises an error effect and product stays null. Modifiers are processed and the
	 * visit is logged only when a product arrived.
	 */
	private fun fetchMenuItemDetails(storeProductId: String) {
		viewModelScope.launch(dispatchers.io) {
			setState {
				copy(isLoading = true)
			}
			val product = getMenuItemDetails.executeSync(
				GetMenuItemDetails.Params(
					storeProductId = storeProductId,
					catalog = savedMenuCatalog.let { ProductCatalog.from(it) }
				)
			).checkError().getOrNull()
			val rewards = getProductRewards.executeSync(
				params = GetProductRewards.Params(product)
			).getOrNull()
			setState {
				copy(
					isLoading = false,
					product = product,
					productRewards = rewards
				)
			}
			product?.let {
				processProductModifiers(product)
				analytics.logMenuItemVisited(
					screenName = "",
					location = "",
					menuType = savedMenuCatalog,
					menuCategory = savedCategoryPageName.orEmpty(),
					product = product,
				)
			}
		}
	}

	/**
	 * Returns null while no store location is selected.
	 */
	private fun getMenuId(): String? {
		val savedMenuCatalog = savedMenuCatalog
		val location = menuStore.location.value ?: return null
		return if (savedMenuCatalog == "eat") location.menuId else location.cateringMenuId
	}

	/**
	 * Looks up the product by chain id within the selected store's menu. With no selected location
	 * it just clears loading. If no product comes back, it pops back to the menu order
	 * destination.
	 */
	private fun fetchMenuItemFromChainId(chainId: String) {
		viewModelScope.launch(dispatchers.io) {
			setState {
				copy(isLoading = true)
			}
			val product = getProductFromChainId.executeSync(
				GetProductFromChainId.Params(
					menuId = getMenuId() ?: run {
						setState { copy(isLoading = false) }
						// return@launch leaves the whole coroutine from inside the argument list,
						// so executeSync is not called.
						return@launch
					},
					catalog = savedMenuCatalog.let { ProductCatalog.from(it) },
					chainId = chainId,
					categoryPageName = savedCategoryPageName.orEmpty()
				)
			).checkError().getOrNull()
			// Modifiers are processed before the state update, so groupFlatMap and the seeded
			// selections are in place before the product appears in state.
			product?.let {
				processProductModifiers(product)
			}
			val rewards = getProductRewards.executeSync(
				params = GetProductRewards.Params(product)
			).getOrNull()
			setState {
				copy(
					isLoading = false,
					menuItemName = product?.displayName.orEmpty(),
					product = product,
					productRewards = rewards
				)
			}
			if (product == null) {
				popUpTo(MenuOrderDestination.route())
			}
		}
	}

	private fun fetchHealthAndSafetyCollection() {
		viewModelScope.launch(dispatchers.io) {
			// Stores whatever executeSync returns; this path raises no error effect.
			getProductDetailPage.executeSync(Unit).also {
				setState { copy(healthAndSafetyCollection = it) }
			}
		}
	}

	/**
	 * Choosing the add-on that is already selected clears it, and any other id replaces it, so at
	 * most one add-on is held. For example, with "A" selected, toggling "A" gives null and
	 * toggling "B" gives "B".
	 */
	fun toggleAddOn(storeProductId: String) {
		val selectedAddOnId = selectedAddOnId.value
		savedStateHandle["SELECTED_ADDON_ID"] = if (selectedAddOnId == storeProductId) {
			null
		} else {
			storeProductId
		}
	}

	/**
	 * Updates a single group. It logs and returns when the group is not in groupFlatMap, for
	 * example before the product has loaded. With toggle false, an option that is already selected
	 * stays selected.
	 */
	suspend fun setModifierOption(groupId: Long, optionId: Long, toggle: Boolean = true) {
		val state = itemSelectionState.value
		val selectedOptions = state?.selections?.get(groupId) ?: emptySet()
		val modifierGroup = groupFlatMap.value?.get(groupId)
		if (modifierGroup == null) {
			Timber.e("Failed to find options group with id $groupId")
			return
		}
		// a required group always holds exactly one option
		if (modifierGroup.isRequired) {
			// Tapping the selected option with toggle on empties the group and unhides that
			// option. Any other tap replaces the group's set with just this option.
			if (selectedOptions.contains(optionId) && toggle) {
				updateSelectedOptions(groupId) { emptySet() }
				updateHiddenOptions { it - optionId }
				return
			}
			updateSelectedOptions(groupId) { setOf(optionId) }
			return
		}
		// Optional groups act as multi-select. For example, {1, 2} tapped on option 2 gives {1},
		// and tapped on option 3 gives {1, 2, 3}.
		updateSelectedOptions(groupId) { selections ->
			if (selectedOptions.contains(optionId) && toggle) {
				selections - optionId
			} else {
				selections + optionId
			}
		}
	}

	/**
	 * An option is hidden only when all of its nested groups are complete, so an incomplete option
	 * stays visible.
	 */
	suspend fun hideSecondaryOptions(option: ModifierOptionState) {
		if (option.isComplete) {
			updateHiddenOptions { previous ->
				previous + option.optionId
			}
		}
	}

	/**
	 * Flattens all groups, nested ones included, into a map keyed by optionGroupId. If two groups
	 * share an id, associateBy keeps the later one. A product without modifiers gives an empty
	 * map.
	 */
	private suspend fun processProductModifiers(product: Product) {
		withContext(dispatchers.computation) {
			product.modifiers?.deepFlatMap().orEmpty().associateBy { it.optionGroupId }
				.also {
					groupFlatMap.value = it
					initializeSelectedOptions(it)
				}
		}
	}

	/**
	 * Seeds state only when the saved state has none, so an existing selection or add-on is not
	 * overwritten. Later sources replace a group's set. For example, a default of {5} for group 1
	 * followed by a cart line holding {7} for group 1 leaves {7}.
	 */
	internal suspend fun initializeSelectedOptions(groupMap: Map<Long, ModifierOptionGroup>) {
		withContext(dispatchers.computation) {
			if (itemSelectionState.value != null) {
				Timber.w("item selection state already exists: ${itemSelectionState.value}")
			} else {
				savedStateHandle["SELECTED_OPTION_STATE"] = ItemSelectionState(
					selections = getDefaultOptions(groupMap) + getCartSelectedOptions().orEmpty()
				)
			}
			if (selectedAddOnId.value != null) {
				Timber.w("selected addon already exists: ${selectedAddOnId.value}")
			} else {
				// The value is null when not editing, when the cart item is not found within the
				// timeout, or when the item has no add-on.
				savedStateHandle["SELECTED_ADDON_ID"] = getExistingCartItem()?.selectedAddOn?.storeProductId
			}
		}
	}

	/**
	 * Maps each line option's group id to the set of its selected option ids. Returns null without
	 * a matching cart item.
	 */
	private suspend fun getCartSelectedOptions(): Map<Long, Set<Long>>? {
		return getExistingCartItem()?.lineOptions?.associate {
			it.optionGroupId to it.selectedOptions.map { it.optionId }.toSet()
		}
	}

	/**
	 * Groups with no pre-selected option are left out. When both the optionGroupId and optionId
	 * arguments exist, the saved primary option replaces that group's defaults.
	 */
	private fun getDefaultOptions(groupMap: Map<Long, ModifierOptionGroup>): Map<Long, Set<Long>> {
		return groupMap.values.mapNotNull {
			it.modifierOptions.filter { it.isSelected }
				.map { it.optionId }
				.takeIf { it.isNotEmpty() }?.toSet()?.let { options ->
					it.optionGroupId to options
				}
		}.toMap().let { defaultOptions ->
			val savedPrimaryOptionGroupId = savedPrimaryOptionGroupId
			val savedPrimaryOptionId = savedPrimaryOptionId

			if (savedPrimaryOptionGroupId == null || savedPrimaryOptionId == null) {
				defaultOptions
			} else {
				defaultOptions + mapOf(savedPrimaryOptionGroupId to setOf(savedPrimaryOptionId))
			}
		}
	}

	/**
	 * Lists every group in the modifier tree, with children before their parent. For Primary, the
	 * primary group comes last.
	 */
	internal fun ProductModifiers.deepFlatMap(): List<ModifierOptionGroup> {
		return when (this) {
			is ProductModifiers.Groups -> groups.deepFlatMap()
			is ProductModifiers.Primary -> primary.deepFlatMap()
		}
	}

	/**
	 * Walks the tree post-order. For example, group A whose option carries groups B and C yields
	 * [B, C, A].
	 */
	private fun ModifierOptionGroup.deepFlatMap(): List<ModifierOptionGroup> {
		return modifierOptions.flatMap {
			it.modifierOptionsGroup.deepFlatMap()
		} + this
	}

	private fun List<ModifierOptionGroup>.deepFlatMap(): List<ModifierOptionGroup> {
		return flatMap { it.deepFlatMap() }
	}

	/**
	 * Starts from an empty ItemSelectionState when none exists. Writing the copy back to the
	 * handle makes itemSelectionState emit.
	 */
	private suspend fun updateHiddenOptions(reduce: (Set<Long>) -> Set<Long>) {
		withContext(dispatchers.computation) {
			itemSelectionState.value.let {
				it ?: ItemSelectionState()
			}.let { state ->
				savedStateHandle["SELECTED_OPTION_STATE"] = state.copy(
					hiddenSecondaryOptions = reduce(state.hiddenSecondaryOptions)
				)
			}
		}
	}

	/**
	 * Performs the same read, reduce and write cycle as updateHiddenOptions, but on the selections
	 * map.
	 */
	private suspend fun updateSelectedOptions(reduce: (Map<Long, Set<Long>>) -> Map<Long, Set<Long>>) {
		withContext(dispatchers.computation) {
			itemSelectionState.value.let {
				it ?: ItemSelectionState()
			}.let { state ->
				savedStateHandle["SELECTED_OPTION_STATE"] = state.copy(selections = reduce(state.selections))
			}
		}
	}

	/**
	 * Reduces one group's set, using an empty set when the group is absent, and stores it under
	 * groupId. Other groups stay untouched, and an empty result is kept as an empty set.
	 */
	private suspend fun updateSelectedOptions(groupId: Long, reduce: (Set<Long>) -> Set<Long>) {
		updateSelectedOptions { selectedOptions ->
			selectedOptions.let {
				it + (groupId to reduce(it[groupId] ?: emptySet()))
			}
		}
	}

	internal fun onModifierGroupVisited(optionGroupId: Long) {
		setState { copy(visitedPageIds = visitedPageIds + optionGroupId) }
	}

	/**
	 * With no cartLineId argument it adds a new line with quantity 1. Otherwise it updates that
	 * line, keeping its quantity and special instructions and replacing its options and add-on. A
	 * catering product whose order time is before the first catering time goes to the pickup time
	 * screen instead.
	 */
	internal fun onSaveToCart() = viewModelScope.launch(dispatchers.computation) {
		val product = state.value.product
		if (product == null) {
			Timber.e("Attempting to add to cart with no product available")
			return@launch
		}
		val cartSummary = state.value.cartSummary
		val isOrderBeforeCatAvailableTime = pickupTimesViewModel.isOrderTimeBeforeFirstCatAvailableTime(
			orderTime = cartSummary?.timeWantedIso?.let { LocalDateTime.parse(it) },
			pickupTimeMode = cartSummary?.pickupTimeMode()
		)
		if (product.catalog == ProductCatalog.CATER_CATALOG && isOrderBeforeCatAvailableTime) {
			navigate(MenuPickupTimeDestination.createMenuPickupTimeRoute(product.storeProductId))
			return@launch
		}
		setState { copy(addToOrderInProgress = true) }
		val selectedAddOn = state.value.selectedAddOn
		val result = if (savedCartLineId == null) {
			withContext(dispatchers.io) {
				addItemToShoppingCart.executeSync(
					params = AddItemToShoppingCart.AddItemParams(
						product = product,
						quantity = 1,
						options = state.value.selectedOptions,
						selectedAddOn = selectedAddOn?.let {
							SelectedAddOnDetails(
								storeProductId = it.storeProductId,
								productChainId = it.productChainId
							)
						}
					)
				).checkErrors()
			}
		} else {
			// If the line cannot be read within the timeout, a local Failure is built, and it does
			// not pass through checkErrors.
			getExistingCartItem()?.let { cartItem ->
				withContext(dispatchers.io) {
					updateCartItem.executeSync(
						params = UpdateCartItem.UpdateItemParams(
							cartLineId = cartItem.cartLineId,
							quantity = cartItem.quantity,
							specialInstructions = cartItem.specialInstruction,
							options = state.value.selectedOptions,
							selectedAddOn = selectedAddOn?.let {
								SelectedAddOnDetails(
									storeProductId = it.storeProductId,
									productChainId = it.productChainId
								)
							}
						)
					).checkErrors()
				}
			} ?: ShoppingCartResult.Failure(listOf("Could not find cart item!"), null)
		}
		// A missing or non-numeric index is logged as 0. The add is logged even when the cart call
		// failed.
		val index = savedIndex?.toIntOrNull() ?: 0
		analytics.logAddItemToCart(
			product = product,
			index = index,
			options = state.value.selectedOptions,
			addOn = state.value.selectedAddOn
		)
		setState { copy(addToOrderInProgress = false) }
		// The screen is left only on success; failures from the cart call have already raised an
		// error effect in checkErrors.
		if (result is ShoppingCartResult.Failure) {
			Timber.e("Shopping cart failed with errors ${result.messages}")
		} else {
			navigateUp()
		}
	}

	/**
	 * Rebuilds the selected item parameters whenever the product, the selections or the add-on
	 * changes. Each new combination cancels work still running for the previous one.
	 */
	private fun collectSelectedItemParams() {
		viewModelScope.launch(dispatchers.io) {
			combine(
				state.map { it.product },
				itemSelectionState,
				selectedAddOnId
			) { product, selectionState, addOnId ->
				SelectedItemParamsCombiner()(product, selectionState, addOnId)
			}.collectLatest { params ->
				SelectedItemParamsStateUpdater(this@MenuItemViewModel)(params)
			}
		}
	}

	private fun collectPickupTimesParams() {
		viewModelScope.launch(dispatchers.computation) {
			cartStore.orderLocation.collectLatest { orderLocation ->
				PickupTimesParamsUpdater(this@MenuItemViewModel)(orderLocation)
			}
		}
	}

	/**
	 * Returns null after 500 ms if the cart items flow has not emitted, or when there is no cart
	 * line id or no matching item. first() takes only the current list.
	 */
	private suspend fun getExistingCartItem(): CartItem? = withTimeoutOrNull(500) {
		savedCartLineId?.let { cartLineId ->
			observeCartItems().first().find { it.cartLineId == cartLineId }
		}
	}

	/**
	 * Logs each failure message and shows them all in one error effect, joined by newlines.
	 * Returns the same result.
	 */
	internal suspend fun ShoppingCartResult.checkErrors(): ShoppingCartResult {
		return onFailure { failure ->
			failure.messages.forEach {
				Timber.w("Menu item cart service error: $it")
			}
			setEffect { MenuItemUiEffect.ShowServiceError(failure.messages.joinToString(separator = "\n")) }
		}
	}

	/**
	 * Any exception is logged and shown as a generic error, and the result is returned unchanged,
	 * so getOrNull then gives null.
	 */
	private fun <T> CBResult<T>.checkError(): CBResult<T> {
		exceptionOrNull()?.let {
			Timber.e(it, "Menu item service error")
			setEffect { MenuItemUiEffect.ShowServiceError("Something went wrong!") }
		}
		return this
	}

	/**
	 * These overrides pass each call straight to the injected navigator, which is how navigate and
	 * popUpTo calls inside this view model are carried out.
	 */
	@Throws(PendingIntent.CanceledException::class)
	override fun deeplinkTo(deeplink: String) {
		navigator.deeplinkTo(deeplink)
	}

	override val destinations: Flow<NavigationEvent>
		get() = navigator.destinations

	override fun navigate(route: String, builder: NavOptionsBuilder.() -> Unit): Boolean {
		return navigator.navigate(route, builder)
	}

	override fun navigateClearTop(route: String, builder: NavOptionsBuilder.() -> Unit): Boolean {
		return navigator.navigateClearTop(route, builder)
	}

	override fun navigateUp(): Boolean {
		return navigator.navigateUp()
	}

	override fun popBackStack() {
		navigator.popBackStack()
	}

	override fun popUpTo(route: String, inclusive: Boolean, saveState: Boolean) {
		navigator.popUpTo(route, inclusive, saveState)
	}
}
