/*
 * Backs the manage-favorites screen. It turns UI events into navigation, cart additions and a
 * change-store flow, and keeps one UI state holding location, waitlist quote, cart summary,
 * favorites and the ids of products being worked on. The init block starts collectors for events,
 * location and cart summary, and mirrors the favorites delegate's state. The resolved location
 * feeds the delegate's menu id and the waitlist lookup. The cart summary decides whether a
 * location tap asks for confirmation before the cart is deleted.
 */
package com.solrivan.favorites.manageui

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.AddItemToShoppingCart
import com.solrivan.domain.interactor.cart.DeleteShoppingCart
import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.observer.cart.ObserveCartLocation
import com.solrivan.domain.observer.cart.ObserveCartSummary
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.favorites.manageui.state.ManageFavoritesUiEffect
import com.solrivan.favorites.manageui.state.ManageFavoritesUiEvent
import com.solrivan.favorites.manageui.state.ManageFavoritesUiState
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.selectlocation.SelectLocationDestination
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.strings.R
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.util.extractCategorySegment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Navigation calls such as navigate and popUpTo go to the injected navigator through class
 * delegation.
 */
class ManageFavoritesViewModel(
    private val addItemToShoppingCart: AddItemToShoppingCart,
    private val dispatchers: CoroutineDispatchers,
    private val favoritesDelegate: FavoritesViewModelDelegate,
    private val getWaitlistStoreStatus: GetWaitlistStoreStatus,
    private val observeCartLocation: ObserveCartLocation,
    private val observeCartSummary: ObserveCartSummary,
    private val menuStore: MenuStore,
    private val deleteShoppingCart: DeleteShoppingCart,
    navigator: Navigator
) : BaseViewModel<ManageFavoritesUiState, ManageFavoritesUiEvent, ManageFavoritesUiEffect>(
    ManageFavoritesUiState()
), Navigator by navigator {

    /**
     * Each collect call launches its own coroutine in viewModelScope, so they run concurrently
     * until the scope is cleared.
     */
    init {
        collectEvents()
        collectLocations()
        collectCart()
        // The delegate's state is copied into favorites each time it changes.
        delegateState(favoritesDelegate, dispatchers.computation) { favoritesState ->
            copy(favorites = favoritesState)
        }
    }

    /**
     * Events are handled one at a time on the computation dispatcher; onProductAction launches its
     * own coroutine so a slow cart call does not hold up later events.
     */
    private fun collectEvents() = viewModelScope.launch(dispatchers.computation) {
        events.collect { event ->
            when (event) {
                is ManageFavoritesUiEvent.FavoritesEvent -> {
                    favoritesDelegate.dispatch(event.event)
                }

                is ManageFavoritesUiEvent.OnStartOrder -> {
                    // Extract the category segment from the product's detail link
                    val (exactCategorySlug, _) = event.product.detailLink?.let {
                        // Only the first element of the returned pair is used; with no detail link
                        // the category name passed on is null.
                        it.extractCategorySegment()
                    } ?: Pair(null, null)

                    // The store comes from current state, so it is null if no location has been
                    // resolved yet.
                    navigate(
                        OrderStartDestination.orderStartRoute(
                            store = state.value.location,
                            categoryName = exactCategorySlug,
                            chainProductId = event.product.productChainId
                        )
                    )
                }

                is ManageFavoritesUiEvent.OnNavigateToDetails -> {
                    navigateToProductDetails(event.product, false)
                }

                is ManageFavoritesUiEvent.OnProductAction -> {
                    onProductAction(event.product)
                }

                is ManageFavoritesUiEvent.OnLocationClicked -> {
                    onLocationClicked()
                }

                is ManageFavoritesUiEvent.ChangeStoreConfirmClicked -> {
                    onChangeStoreConfirmed()
                }
            }
        }
    }

    private fun collectLocations() = viewModelScope.launch(dispatchers.computation) {
        // The cart's location wins over the menu's. For example, a cart at store A and a menu at
        // store B resolve to A, and with no cart the menu location is used. collectLatest cancels
        // an unfinished waitlist fetch when a new location arrives.
        combine(observeCartLocation(), menuStore.location) { cartLocation, menuLocation ->
            cartLocation ?: menuLocation
        }.distinctUntilChanged().collectLatest { location ->
            setState {
                copy(location = location)
            }
            // With no location, the user is sent to location selection with this screen as the
            // return route, and inclusive = true removes this screen from the back stack.
            if (location == null) {
                // There is no location so we will navigate to select location.
                navigate(
                    SelectLocationDestination.route(ManageFavoritesDestination.route(), R.string.favorites_label)
                ) {
                    popUpTo(ManageFavoritesDestination.route()) {
                        inclusive = true
                    }
                }
            } else {
                Timber.v("Setting favorite menu id to ${location.menuId}")
                // The menu id is set before the waitlist fetch so favorites follow the new menu
                // without waiting on that call.
                favoritesDelegate.setFavoritesMenuId(location.menuId)

                // Fetch the waitlist status and set state.
                val response = getWaitlistStoreStatus.executeSync(
                    GetWaitlistStoreStatus.Params(location.detail.storeId)
                )
                // The waitlist result is stored as returned, without being inspected.
                setState { copy(waitlistQuote = response) }
            }
        }
    }

    /**
     * This summary is what onLocationClicked checks to decide between direct navigation and the
     * confirmation modal.
     */
    private fun collectCart() = viewModelScope.launch(dispatchers.computation) {
        observeCartSummary().collectLatest { cartSummary ->
            setState { copy(cartSummary = cartSummary) }
        }
    }

    private fun onProductAction(product: Product) {
        viewModelScope.launch(dispatchers.io) {
            // The product id is marked as busy until the branch below finishes, then removed at
            // the end.
            setState { copy(workingProducts = workingProducts + product.id) }

            // Customizable products with grouped modifiers open details already in customize mode;
            // other customizable products open details normally; non-customizable ones are added
            // to the cart directly.
            if (product.isCustomizable) {
                if (product.modifiers !is ProductModifiers.Groups) {
                    navigateToProductDetails(product, false)
                } else {
                    navigateToProductDetails(product, true)
                }
            } else {
                val result = addItemToShoppingCart.executeSync(
                    AddItemToShoppingCart.AddItemParams(
                        product
                    )
                )
                checkErrors(result)
            }

            setState { copy(workingProducts = workingProducts - product.id) }
        }
    }

    private fun onLocationClicked() {
        // A null summary means there is no cart to lose, so the user goes straight to location
        // selection; otherwise a modal asks first.
        if (state.value.cartSummary == null) {
            navigate(
                SelectLocationDestination.route(ManageFavoritesDestination.route(), R.string.favorites_label)
            ) { popUpTo(ManageFavoritesDestination.route()) { inclusive = true } }
        }else {
            viewModelScope.launch { setEffect { ManageFavoritesUiEffect.ShowChangeStoreModal } }
        }
    }

    private fun onChangeStoreConfirmed() {
        viewModelScope.launch {
            // The deleting flag is true only while the cart is deleted; the modal is hidden after
            // deletion, then order start opens with no store, category or product.
            setState { copy(cartIsDeleting = true) }
            deleteShoppingCart()
            setState { copy(cartIsDeleting = false) }
            setEffect { ManageFavoritesUiEffect.HideChangeStoreModal }
            navigate(
                OrderStartDestination.orderStartRoute(
                    store = null,
                    categoryName = null,
                    chainProductId = null
                )
            )
        }
    }

    private fun navigateToProductDetails(product: Product, startCustomize: Boolean) {
        navigate(
            MenuItemDetailDestination.createMenuItemRoute(
                product,
                startCustomize
            )
        )
    }

    /**
     * The block runs only for a failed result. Each message is logged on its own, then all are
     * joined into one error effect; for example, "Out of stock" and "Try later" become "Out of
     * stock\nTry later".
     */
    private suspend fun checkErrors(result: ShoppingCartResult) =
        result.onFailure { error -> // It failed. Log and show the failure messages.
            error.messages.forEach {  message ->
                Timber.w("Favorites service error: $message")
            }
            setEffect {
                val errorMessage = error.messages.joinToString("\n")
                ManageFavoritesUiEffect.ShowServiceError(errorMessage)
            }
        }
}
