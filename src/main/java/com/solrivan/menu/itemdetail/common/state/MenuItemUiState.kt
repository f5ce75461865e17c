/*
 * Holds as one immutable value the state of a menu item's detail view: the product and rewards,
 * prices, modifier groups and add-ons, cart and favorites state, and the options the user has
 * chosen.
 */
package com.solrivan.menu.itemdetail.common.state

import com.solrivan.favorites.delegate.state.FavoritesUiState
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.content.TitleText
import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import com.solrivan.services.model.menu.AddOnProduct
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.order.Option
import com.solrivan.ui.UiState

/**
 * Every field has a default, so a no-argument call gives a not-loading state with no product; as a
 * data class with only vals, it changes only through copy. Nothing here keeps totalPrice and
 * displayPrice in step.
 */
data class MenuItemUiState(
    val isEditing: Boolean = false,
    val isLoading: Boolean = false,
    val menuItemName: String = "",
    val product: Product? = null,
    val productRewards: LoyaltyProductRewards? = null,
    val totalPrice: Double = 0.0,
    val displayPrice: String = "",
    val isComplete: Boolean = false,
    val healthAndSafetyCollection: List<TitleText> = emptyList(),
    val primaryModifierOptionId: Long? = null,
    val isOptionSelectAllowed: Boolean = false,
    val optionGroups: List<ModifierGroupState> = emptyList(),
    val addOns: AddOnsGroupState? = null,
    val visitedPageIds: Set<Long> = emptySet(),
    val hiddenSecondaryOptions: Set<Long> = emptySet(),

    val cartSummary: CartSummary? = null,
    val addToOrderInProgress: Boolean = false,

    val favorites: FavoritesUiState = FavoritesUiState(),

    val selectedOptions: List<Option> = emptyList(),
    val selectedAddOn: AddOnProduct? = null,
    val loyaltyRewardsDismissed: Boolean = false,
) : UiState
