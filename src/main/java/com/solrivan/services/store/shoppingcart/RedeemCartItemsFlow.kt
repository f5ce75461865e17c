/*
 * Maps each reward selection emitted upstream to the cart items of its selected redeem option,
 * passing one value downstream for every upstream value.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.loyalty.RedeemCartItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Redeem cart items flow
 * 
 * Extracts RedeemCartItems from a RewardSelection flow
 */
public class RedeemCartItemsFlow(private val upstream: Flow<RewardSelection?>) :
    Flow<List<RedeemCartItem>?> {
    override suspend fun collect(collector: FlowCollector<List<RedeemCartItem>?>) {
        upstream.collect {
            // A null selection or a null option emits null instead of being skipped.
            collector.emit(it?.selectedRedeemOption?.cartItems)
        }
    }
}
