/*
 * Decides whether upsell suggestions are loaded or cleared, based on the current location and
 * whether the current order has ever held items.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.location.Location

import kotlinx.coroutines.flow.FlowCollector

internal class CollectUpsellCollector(
    private val store: ShoppingCartStoreImpl,
) :
    FlowCollector<Pair<Location?, ShoppingCartStoreImpl.OrderAccumulator?>> {
    override suspend fun emit(value: Pair<Location?, ShoppingCartStoreImpl.OrderAccumulator?>) {
        when (val accumulator = value.second) {
            is ShoppingCartStoreImpl.OrderAccumulator ->
                if (value.first != null && accumulator.hasHadItems) {
                    store.updateUpsellItems(value.first!!)
                } else {
                    store._upsellItems.tryEmit(emptyList())
                }

            else -> store._upsellItems.tryEmit(emptyList())
        }
    }
}
