/*
 * Defines the closed set of actions the cart screen can emit, as a sealed interface extending
 * UiEvent; actions with no payload are data objects, while the others are data classes carrying
 * the cart item, product, order mode, index or string they need.
 */
package com.solrivan.cart.common.state

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.services.model.menu.Product
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.ui.UiEvent

/**
 * Because the interface is sealed, every exhaustive when over CartUiEvent must gain a branch
 * whenever a case is added here.
 */
sealed interface CartUiEvent : UiEvent {
    /**
     * Wraps a PickupTimesEvent so pickup-time actions travel through the same cart event stream.
     */
    data class PickupEvent(
        val event: PickupTimesEvent,
    ) : CartUiEvent

    data object AddMoreItems : CartUiEvent

    data class EditItem(val cartItem: CartItemDetails) : CartUiEvent

    data class IncreaseItemCount(val item: CartItemDetails) : CartUiEvent

    data class DecreaseItemCount(val item: CartItemDetails, val index: Int) : CartUiEvent

    data class AddToOrder(val product: Product, val index: Int) : CartUiEvent

    data class ChangeOrderMode(val orderMode: OrderMode) : CartUiEvent

    data object StartOver : CartUiEvent

    data class SignIn(val checkoutAfter: Boolean) : CartUiEvent

    data object Checkout : CartUiEvent

    data object AddCateringSupplies : CartUiEvent

    data object ViewedCart : CartUiEvent

    data class HideErrorMessage(val index: Int) : CartUiEvent

    data class OnWaitlistViewCart(val deepLink: String) : CartUiEvent

    data object ShowDisabledReorderPunchhDialog : CartUiEvent

    data object ShowDisabledMenuItemAddToOrderDialog : CartUiEvent

    /**
     * Unlike the other indexed events, index here is a nullable String, so a promotion can be sent
     * without one.
     */
    data class NavigateToPromo(
        val name: String,
        val route: String,
        val type: PromotionType,
        val index: String?,
    ) : CartUiEvent

    //region reward redemption
    data object CloseRewardSelectionError : CartUiEvent

    data object RetryRewardSelectionError : CartUiEvent

    data object RedeemCustomizeRewardsView : CartUiEvent

    data object RedeemLoadingView : CartUiEvent

    data object RedeemTopCartSelectionCheck : CartUiEvent

    data object RedeemTopCartSelectionUncheck : CartUiEvent

    //endregion
}
