package com.solrivan.services.store.shoppingcart

import com.solrivan.services.database.CartSummaryDb
import com.solrivan.services.database.RewardSelectionDb
import com.solrivan.services.extensions.warnWithTrace
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Order
import com.solrivan.services.store.loyalty.notification.LoyaltyNotificationState
import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder
import com.solrivan.services.store.shoppingcart.builder.RewardPointsOrderSummary
import com.solrivan.services.store.shoppingcart.builder.buildCartResult
import com.solrivan.services.store.shoppingcart.builder.buildCartRewardPoints as createCartRewardPoints
import com.solrivan.services.store.shoppingcart.model.CartRewardPoints
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

public class ShoppingCartStoreImpl(
    private val cartSummaryDb: CartSummaryDb,
    private val redeemRewardSelectionSummaryDb: RewardSelectionDb,
    private val dispatcher: CoroutineDispatcher,
    rewardPointsOrderSummary: Flow<RewardPointsOrderSummary>,
    loyaltyAccount: Flow<LoyaltyAccount?>,
    loyaltyNotificationState: Flow<LoyaltyNotificationState>,
) : ShoppingCartStore {
    public companion object {
        private val logger: KmLog = logging()
    }

    private val _currentOrder = MutableStateFlow<Order?>(null)

    /**
     * Seeded from the stored summary so a cart saved earlier is visible before any new save.
     */
    private val _cartSummary = MutableStateFlow(cartSummaryDb.cartSummary)

    /**
     * Seeded from storage, and feeds the reward points flow, so a saved selection affects reward
     * points on the next start.
     */
    private val _rewardSelection = MutableStateFlow(redeemRewardSelectionSummaryDb.summary)

    /**
     * Replays the last list to each new collector.
     */
    private val cartItems: SharedFlow<List<CartItem>> = MutableSharedFlow(replay = 1)

    private val updateSummaryMutex = Mutex()

    private val saveSummaryMutex = Mutex()

    private val saveRedeemRewardSelectionSummaryMutex = Mutex()

    override suspend fun updateOrder(order: Order): ShoppingCartResult {
        return cartResult {
            postOrder(order)
        }
    }

    override val rewardPoints: Flow<CartRewardPoints> by lazy {
        suspend fun buildCartRewardPoints(
            summary: RewardPointsOrderSummary,
            account: LoyaltyAccount?,
            selection: RewardSelection?,
            state: LoyaltyNotificationState,
        ): CartRewardPoints = createCartRewardPoints(summary, account, selection, state)

        // Emits only after all four sources have emitted at least once, then rebuilds the reward
        // points whenever any of them changes.
        combine(
            rewardPointsOrderSummary,
            loyaltyAccount,
            _rewardSelection,
            loyaltyNotificationState
        ) { summary, account, selection, state ->
            buildCartRewardPoints(summary, account, selection, state)
        }
    }

    /**
     * Posts an order to the current order.
     * @param order The order to post.
     */
    private suspend fun postOrder(order: Order?): Order? {
        // A null order emits nothing and leaves the current order unchanged.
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
    private fun checkCartSummary(error: CbResultBuilder, action: String): CartSummary? {
        return cartSummary.value.also {
            // The error is recorded in the builder and null is returned, so callers can stop
            // without throwing.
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
    private suspend fun cartResult(
        block: suspend CbResultBuilder.() -> Unit
    ): ShoppingCartResult {
        return buildCartResult(dispatcher, block)
    }

    /**
     * Saves the order summary.
     * @param cartSummary The order summary to save.
     */

    private suspend fun saveSummary(cartSummary: CartSummary?) {
        // The database is written before the flow, and both under one lock, so collectors never
        // see a value that another save has since replaced in storage.
        saveSummaryMutex.withLock {
            cartSummaryDb.cartSummary = cartSummary
            _cartSummary.value = cartSummary
        }
    }

    /**
     * Saves the reward selection summary.
     * @param rewardSelection The reward selection summary to save.
     */

    private suspend fun saveRewardSelection(rewardSelection: RewardSelection) {
        saveRedeemRewardSelectionSummaryMutex.withLock {
            redeemRewardSelectionSummaryDb.summary = rewardSelection
            _rewardSelection.value = rewardSelection
        }
    }

    /**
     * Updates the order summary.
     * @param reducer The reducer to use to update the order summary.
     */
    private suspend fun updateSummary(reducer: CartSummary.() -> CartSummary?) {
        // Both locks are always taken in this order, update then save, which keeps the
        // read-reduce-write sequence from interleaving with another update. When no summary exists
        // the reducer is never run and null is saved, clearing the stored summary as well.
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
        // True when either the original or the current selected option holds a cart item with this
        // line id; a missing option counts as not holding it.
        return rewardSelection.originallySelectedRedeemOption?.cartItems?.filter {
            it.cartLineItem == cartLineId
        }?.isNotEmpty() == true || rewardSelection.selectedRedeemOption?.cartItems?.filter {
            it.cartLineItem == cartLineId
        }?.isNotEmpty() == true
    }

    private data class OrderAccumulator(val orderId: String, val hasHadItems: Boolean)

}
