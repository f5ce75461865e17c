/*
 * Drives a category details screen on top of a shared order view model taken from params. It
 * copies that view model's order state into its own UI state, chooses a selected category, and
 * turns UI events into navigation, cart additions, analytics calls and error effects. Event
 * collection and order-state collection both start in init and run in viewModelScope. Product
 * actions run on the io dispatcher and mark the product id as working for the length of the
 * action.
 */
package com.solrivan.menu.categorydetails

import androidx.lifecycle.viewModelScope
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.interactor.cart.AddItemToShoppingCart
import com.solrivan.domain.interactor.waitlist.GetWaitlistStoreStatus
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.menu.categorydetails.model.CategoryDetailsParams
import com.solrivan.menu.categorydetails.state.CategoryDetailsEvent
import com.solrivan.menu.categorydetails.state.CategoryDetailsUiState
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.order.common.model.MenuProductItem
import com.solrivan.menu.order.common.state.MenuUiEffect
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductModifiers
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.onFailure
import com.solrivan.ui.BaseViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implementing Navigator by delegation lets navigate() here reach the injected navigator directly.
 */
class CategoryDetailsViewModel(
    private val navigator: Navigator,
    private val params: CategoryDetailsParams,
    private val dispatchers: CoroutineDispatchers,
    private val addItemToShoppingCart: AddItemToShoppingCart,
    private val getWaitlistStoreStatus: GetWaitlistStoreStatus,
    private val analytics: AnalyticsRepository
) : BaseViewModel<CategoryDetailsUiState, CategoryDetailsEvent, MenuUiEffect>(CategoryDetailsUiState()),
    Navigator by navigator {

    val orderViewModel = params.orderViewModel

    /**
     * Both collectors start at construction, so events and order updates are handled from the
     * start and stop when viewModelScope is cancelled.
     */
    init {
        collectEvents()
        collectOrderState()
    }

    private fun collectEvents() = viewModelScope.launch {
        // Events are handled one at a time in arrival order; a plain navigation event always opens
        // details non-modally, and favorites events are passed through unchanged to the order view
        // model's favorites delegate.
        events.collect { event ->
            when (event) {
                is CategoryDetailsEvent.OnCategorySelected -> onCategorySelected(event.categoryName)
                is CategoryDetailsEvent.OnProductAction -> onProductAction(event.product)
                is CategoryDetailsEvent.OnNavigateToDetails -> navigateToProductDetails(
                    event.product,
                    false
                )
                is CategoryDetailsEvent.FavoritesEvent -> params.orderViewModel.favoritesDelegate.dispatch(
                    event.event
                )
                is CategoryDetailsEvent.OnPrimaryModifierClicked -> onPrimaryModifierClicked(
                    event.optionGroupId,
                    event.optionId
                )
            }
        }
    }

    private fun onPrimaryModifierClicked(optionGroupId: Long, optionId: Long) {
        params.orderViewModel.onPrimaryModifierClicked(optionGroupId, optionId)
    }

    private fun onProductAction(product: Product) {
        viewModelScope.launch(dispatchers.io) {
            // The product id stays in workingProducts from here until the removal below, so the UI
            // can show that this product is busy.
            setState {
                copy(
                    workingProducts = workingProducts + product.id
                )
            }
            // Customizable products open details, and the modifier type picks the mode. Groups
            // always opens a modal. Selectable opens a modal only when order state already holds a
            // choice for its primary group: group 7 mapped to option 3 opens a modal with 7 and 3,
            // while an unmapped group opens non-modally with 7 and null. DetailsRequired and null
            // modifiers open non-modally.
            if (product.isCustomizable) {
                if (product.modifiers is ProductModifiers.Groups) {
                    navigateToProductDetails(product, true)
                } else if (product.modifiers is ProductModifiers.Primary.Selectable) {
                    val primaryOptionGroupId =
                        product.modifiers.primary.optionGroupId
                    val primaryOptionId =
                        state.value.orderState.primaryOptionSelections[primaryOptionGroupId]

                    navigateToProductDetails(
                        product,
                        primaryOptionId != null,
                        primaryOptionGroupId,
                        primaryOptionId
                    )
                } else if (product.modifiers is ProductModifiers.Primary.DetailsRequired) {
                    navigateToProductDetails(product, false)
                } else if (product.modifiers == null) {
                    navigateToProductDetails(product, false)
                }
            } else {
                // Products that are not customizable are added to the cart directly; a failed
                // result is logged and shown through checkErrors.
                addItemToShoppingCart.executeSync(AddItemToShoppingCart.AddItemParams(product)).checkErrors()
                analytics.logAddItemToCart(product, getProductIndex(product))
            }

            setState {
                copy(
                    workingProducts = workingProducts - product.id
                )
            }
        }
    }

    private fun navigateToProductDetails(
        product: Product,
        modal: Boolean,
        primaryOptionGroupId: Long? = null,
        primaryOptionId: Long? = null
    ) {
        // With no selected category, blank id and name go to analytics and the route gets a null
        // page name.
        val selectedCategory = state.value.selectedCategory
        analytics.logSelectItem(
            product,
            selectedCategory?.id ?: "",
            selectedCategory?.name ?: "",
            getProductIndex(product),
            product.catalog
        )
        navigate(
            MenuItemDetailDestination.createMenuItemRoute(
                product,
                modal,
                primaryOptionGroupId,
                primaryOptionId,
                selectedCategory?.pageName,
                getProductIndex(product)
            )
        )
    }

    /**
     * Order updates are collected on the computation dispatcher, and emissions with isLoading set
     * are ignored.
     */
    private fun collectOrderState() = viewModelScope.launch(dispatchers.computation) {
        params.orderViewModel.state.collect { orderState ->
            if (!orderState.isLoading) {
                setState {
                    val categories = orderState.menuCategories
                    // Once initialCategoryPage is stored it is reused, so name matching only runs
                    // until the first non-loading update. The name matches either exactly or
                    // against the display name ignoring case, and indexOfFirst yields -1 when
                    // neither matches.
                    val categoryPage = initialCategoryPage ?: categories.indexOfFirst {
                        it.name == params.initialCategoryName ||
                            it.displayName.lowercase() == params.initialCategoryName?.lowercase()
                    }

                    // Falling back to the first category also resets the page to the first one
                    val newCategoryPage =
                        if (this.selectedCategory == null && categories.getOrNull(categoryPage) == null) {
                            0
                        } else {
                            categoryPage
                        }

                    // An existing selection survives later order updates; otherwise the matched
                    // page is used, then the first category, and the result is null for an empty
                    // list.
                    val selectedCategory = this.selectedCategory
                        ?: categories.getOrNull(categoryPage)
                        ?: categories.getOrNull(0)

                    // A view-item-list event is logged on every handled order emission that has a
                    // selected category. Only product entries are included, and the list is empty
                    // when the category has no details.
                    selectedCategory?.let { category ->
                        val menuProducts = orderState.menuCategoryDetails[category]
                            ?.filterIsInstance<MenuProductItem>()
                            ?.map { it.product }

                        analytics.logViewItemList(
                            category.id,
                            category.name,
                            menuProducts ?: emptyList()
                        )
                    }

                    copy(
                        orderState = orderState,
                        initialCategoryPage = newCategoryPage,
                        selectedCategory = selectedCategory
                    )
                }
            }
        }
    }

    /**
     * An unknown name logs a warning and selects the first category instead, or null when there
     * are no categories.
     */
    private fun onCategorySelected(categoryName: String) {
        val category =
            state.value.orderState.menuCategories.find {
                it.name == categoryName
            }
        if (category == null) {
            Timber.w("Selected invalid category $categoryName")
        }
        setState { copy(selectedCategory = category ?: state.value.orderState.menuCategories.firstOrNull()) }
    }

    /**
     * Returns the product's position among the MenuProductItem entries of the selected category,
     * skipping other item types. For [header, A, B], B gives 1. A product that is not found gives
     * 0, the same as the first product.
     */
    private fun getProductIndex(product: Product): Int {
        return state.value.selectedCategory?.let { category ->
            state.value.orderState.menuCategoryDetails[category]
        }.orEmpty().filterIsInstance<MenuProductItem>().mapIndexed { index, menuCategoryItem ->
            menuCategoryItem.product to index
        }.toMap()[product] ?: 0
    }

    /**
     * On failure, each message is logged, then a single ShowServiceError effect is sent with all
     * messages joined by newlines.
     */
    private suspend fun ShoppingCartResult.checkErrors() = onFailure { error ->
        error.messages.forEach { errorMessage ->
            Timber.w("menu categories service error: $errorMessage")
        }
        setEffect { MenuUiEffect.ShowServiceError(error.messages.joinToString("\n")) }
    }
}
