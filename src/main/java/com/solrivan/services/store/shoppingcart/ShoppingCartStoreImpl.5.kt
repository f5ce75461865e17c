package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.store.shoppingcart.builder.matchingItemForUpdateOrNull
import com.solrivan.services.store.shoppingcart.model.CartTip
import com.solrivan.services.util.getMenuId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import com.solrivan.services.model.order.Product as OrderProduct

// This part of ShoppingCartStoreImpl holds the add and update item operations of the cart
// store. The members it uses from other parts:
//   fun getCurrentOrder(): SharedFlow<Order>
//   fun getRewardSelection(): StateFlow<RewardSelection>
//   fun getOrderLocation(): StateFlow<Location>
//   suspend fun resetRewardsSelection(): ShoppingCartResult
//   private suspend fun refireRewardsSelection(): ShoppingCartResult
//   suspend fun setTip(cartTip: CartTip): ShoppingCartResult
//   suspend fun Order.postOrder(): Order
//   private suspend fun cartResult(block: suspend (CbResultBuilder) -> Unit): ShoppingCartResult
//   private fun selectionContainsCartLineId(rewardSelection: RewardSelection, cartLineId: String): Boolean
internal class ShoppingCartStoreImpl(
    private val viewModelScope: CoroutineScope,
    private val cartRepo: CartRepository,
) : ShoppingCartStore {

    /**
     * Eager sharing with a replay of one starts collecting when the store is built, so a new
     * collector gets the latest order at once.
     */
    private val currentOrder: SharedFlow<Order?> =
        cartRepo.currentOrder.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    override suspend fun addItem(
        product: OrderProduct,
        quantity: Int,
        specialInstruction: String?,
        recipient: String?,
        options: List<Option>?,
    ): ShoppingCartResult {
        // This overload never merges with an existing cart line. It always adds a new line through
        // the repository.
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

    override suspend fun addItem(
        product: Product,
        quantity: Int,
        specialInstruction: String?,
        recipient: String?,
        options: List<Option>?,
        selectedAddOn: SelectedAddOnDetails?,
    ): ShoppingCartResult {
        // An item already in the cart with the same setup gets its quantity raised instead
        val cartItem = getCurrentOrder().first()
            ?.cartItems
            ?.matchingItemForUpdateOrNull(product, specialInstruction, options, selectedAddOn)

        // This is null when there is no order yet or no matching line, so a new line is added.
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
            // A maximum of zero or less means no cap. For example, with a maximum of 5, a line
            // holding 3 and adding 3 gives 6, which fails.
            ShoppingCartResult.Failure(listOf("You may order only up to ${product.combinedMinimalMaximum} items"), null)
        } else {
            // The line gets the summed quantity. For example, 2 already in the cart plus 1 added
            // sets the quantity to 3.
            updateItem(
                cartLineId = cartItem.cartLineId,
                quantity = cartItem.quantity + quantity,
                specialInstructions = specialInstruction,
                options = options,
            )
        }
    }

    /**
     * The menu id comes from the current location and catalog. Without it, the block throws before
     * any repository call.
     */
    override suspend fun addItem(
        productChainId: String,
        storeProductId: String,
        productCatalog: ProductCatalog,
        quantity: Int,
        specialInstruction: String?,
        recipient: String?,
        options: List<Option>?,
        selectedAddOn: SelectedAddOnDetails?,
        updateRewardsSelection: Boolean,
    ): ShoppingCartResult = cartResult { b ->
        val menuId: String = getOrderLocation().value?.getMenuId(productCatalog)
            ?: throw IllegalStateException("No menu id available!")

        val order = b.checkCart(
            cartRepo.addItem(
                productChainId = productChainId,
                quantity = quantity,
                productStoreId = storeProductId,
                specialInstruction = specialInstruction,
                recipient = recipient,
                options = options,
                catalogName = productCatalog.requestCatalogName,
                selectedAddOn = selectedAddOn,
                menuId = menuId,
            )
        )
        // The order is published only after checkCart has accepted the repository result.
        order.postOrder()

        // Any change to the items sets the tip back to a custom amount of zero.
        setTip(CartTip.Custom(0.0))

        if (updateRewardsSelection) {
            resetRewardsSelection()
        }
    }

    override suspend fun updateItem(
        cartLineId: String,
        quantity: Int,
        specialInstructions: String?,
        options: List<Option>?,
        selectedAddOn: SelectedAddOnDetails?,
        updateRewardsSelection: Boolean,
    ): ShoppingCartResult = cartResult { b ->
        val result = cartRepo.updateItem(
            lineId = cartLineId,
            quantity = quantity,
            specialInstructions = specialInstructions,
            options = options,
            selectedAddOn = selectedAddOn
        )

        b.checkCart(result).postOrder()

        setTip(CartTip.Custom(0.0))

        if (updateRewardsSelection) {
            // With no selection, rewards are reset. If the selection refers to this line, it is
            // fired again so it reflects the new line. Otherwise it is left as is.
            when (val rewards = getRewardSelection().value) {
                null -> resetRewardsSelection()
                else -> when (selectionContainsCartLineId(rewards, cartLineId)) {
                    true -> refireRewardsSelection()
                    else -> Unit
                }
            }
        }
    }

}
