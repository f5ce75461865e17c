/*
 * Declares the cart contract: Flow properties expose cart state such as items, summary, order,
 * rewards, errors and menu, while suspend functions carry out cart, order and checkout operations.
 * Callers observe state by collecting the flows and act through the operations. All but three
 * operations report their outcome as a ShoppingCartResult. The onSuccess and onFailure extensions
 * at the end branch on that result and can be chained.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.BillingSchemesResponse
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.cart.RewardSelectionError
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.store.shoppingcart.model.CartContact
import com.solrivan.services.store.shoppingcart.model.CartCreditCard
import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData
import com.solrivan.services.store.shoppingcart.model.CartMobilePayment
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.solrivan.services.store.shoppingcart.model.CartStoreMenu
import com.solrivan.services.store.shoppingcart.model.CartTip
import com.solrivan.services.store.shoppingcart.model.CurbsideVehicle
import com.solrivan.services.store.shoppingcart.model.OrderConfirmation
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.services.store.shoppingcart.model.ShoppingCartExtras
import kotlinx.coroutines.flow.Flow

/**
 * Cart, checkout, payment, tip, and redeem operations.
 */
interface ShoppingCartStore {

    /** Current shopping cart items. */
    val cartItems: Flow<List<CartItem>>

    /** Cart summary. */
    val cartSummary: Flow<CartSummary?>

    /** Cart extras. */
    val cartExtras: Flow<ShoppingCartExtras>

    /** Order confirmation. */
    val orderConfirmation: Flow<OrderConfirmation>

    /** Reward points for the cart. */
    val rewardPoints: Flow<CartRewardPoints>

    /** Current order. */
    val currentOrder: Flow<Order>

    /** Location of the current order. */
    val orderLocation: Flow<Location?>

    /** Current reward selection. */
    val rewardSelection: Flow<RewardSelection?>

    /** Current reward-selection error. */
    val redeemRewardSelectionError: Flow<RewardSelectionError?>

    /** True while a redeem-refire is in flight. */
    val redeemRefireInProgress: Flow<Boolean>

    /** Background errors. */
    val backgroundErrors: Flow<List<String>>

    /** Upsell items. */
    val upsellItems: Flow<List<Product>>

    /** Menu(s) of the cart's store, for the cart's menu type. */
    val cartStoreMenu: Flow<CartStoreMenu>

    /** Adds a product looked up in the given [ProductCatalog]. */
    suspend fun addItem(
        productChainId: String,
        storeProductId: String,
        productCatalog: ProductCatalog,
        quantity: Int,
        specialInstruction: String,
        recipient: String,
        options: List<Option>,
        selectedAddOn: SelectedAddOnDetails? = null,
        updateRewardsSelection: Boolean = true,
    ): ShoppingCartResult

    /** Adds a menu [Product]. */
    suspend fun addItem(
        product: Product,
        quantity: Int,
        specialInstruction: String,
        recipient: String,
        options: List<Option>,
        selectedAddOn: SelectedAddOnDetails? = null,
    ): ShoppingCartResult

    /** Adds an order product. */
    suspend fun addItem(
        product: com.solrivan.services.model.order.Product,
        quantity: Int,
        specialInstruction: String,
        recipient: String,
        options: List<Option>,
    ): ShoppingCartResult

    /**
     * Targets a line by cartLineId rather than by product. options defaults to an empty list and
     * selectedAddOn to null, so a caller changing only quantity or instructions may omit them.
     * updateRewardsSelection defaults to true, as in the catalog-based addItem.
     */
    suspend fun updateItem(
        cartLineId: String,
        quantity: Int,
        specialInstructions: String,
        options: List<Option> = emptyList(),
        selectedAddOn: SelectedAddOnDetails? = null,
        updateRewardsSelection: Boolean = true,
    ): ShoppingCartResult

    /**
     * The updateRewardsSelection flag defaults to true, matching updateItem.
     */
    suspend fun removeItem(cartLineId: String, updateRewardsSelection: Boolean = true): ShoppingCartResult

    suspend fun updateExtras(extras: ShoppingCartExtras): ShoppingCartResult

    /**
     * Returns Unit rather than a ShoppingCartResult, so its outcome cannot be branched on with
     * onSuccess or onFailure.
     */
    suspend fun setOrderMode(orderMode: OrderMode)

    suspend fun setTip(cartTip: CartTip): ShoppingCartResult

    /**
     * Has no default, so clearing the value means passing null explicitly. Like setOrderMode, it
     * returns nothing.
     */
    suspend fun setTimeWanted(timeWantedIso: String?)

    suspend fun setCustomizedRewardSelection(selection: RewardSelection, availableRewards: List<RedeemableReward>): ShoppingCartResult

    suspend fun setRewardSelectionChecked(isChecked: Boolean): ShoppingCartResult

    suspend fun addPromoCode(code: String): ShoppingCartResult

    suspend fun deletePromoCode(code: String): ShoppingCartResult

    suspend fun resetRedeemRewardsSelection(): ShoppingCartResult

    suspend fun retryOnRewardSelectionError(): ShoppingCartResult

    /**
     * The only non-suspending function in the interface, so it can be called outside a coroutine.
     */
    fun clearRedeemRewardSelectionError()

    suspend fun startOrder(
        orderMode: OrderMode,
        cartMenuType: CartMenuType,
        location: Location,
        pickupTime: PickupTime,
    ): ShoppingCartResult

    suspend fun updateOrder(order: Order): ShoppingCartResult

    /**
     * card, cartMobilePayment, giftCardNumber and giftCardPin are nullable but have no defaults,
     * so every caller must supply them, even as null. Only vehicle, loyalty (both null) and
     * smsOptin (false) may be omitted. Because these defaulted parameters come before required
     * ones, a caller that skips them must name the later arguments.
     */
    suspend fun submitOrderV2(
        contact: CartContact,
        card: CartCreditCard?,
        useTokenEx: Boolean,
        vehicle: CurbsideVehicle? = null,
        loyalty: CartLoyaltyData? = null,
        smsOptin: Boolean = false,
        cartMobilePayment: CartMobilePayment?,
        giftCardNumber: String?,
        giftCardPin: String?,
        billingSchemesResponse: BillingSchemesResponse,
    ): ShoppingCartResult

    suspend fun startCheckout(): ShoppingCartResult

    suspend fun setDeliveryAddress(address: DeliveryAddress): ShoppingCartResult

    suspend fun redeemNowClicked(): ShoppingCartResult

    suspend fun deleteCart(): ShoppingCartResult

    suspend fun clearRedeemBeforeLogout(): ShoppingCartResult
}

/**
 * Runs block only for Success, then returns the receiver itself through also, so calls chain as
 * result.onSuccess { ... }.onFailure { ... }. Being inline with a suspend block, it must be called
 * from a coroutine.
 */
suspend inline fun ShoppingCartResult.onSuccess(block: suspend (ShoppingCartResult.Success) -> Unit):
        ShoppingCartResult = also {
    // The safe cast yields null for Failure or any other ShoppingCartResult implementation, since
    // the interface is not sealed. For example, Failure(listOf("x"), null) skips block and is
    // returned unchanged.
    val res = this as? ShoppingCartResult.Success
    if (res != null) {
        block(res)
    }
}

/**
 * Mirrors onSuccess: block receives the Failure with its messages and exception, and the original
 * result is returned either way.
 */
suspend inline fun ShoppingCartResult.onFailure(block: suspend (ShoppingCartResult.Failure) -> Unit):
        ShoppingCartResult = also {
    val res = this as? ShoppingCartResult.Failure
    if (res != null) {
        block(res)
    }
}
