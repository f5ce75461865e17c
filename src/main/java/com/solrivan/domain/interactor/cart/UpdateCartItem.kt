/*
 * Updates one cart line through the store's updateItem on the IO dispatcher and returns the
 * store's ShoppingCartResult unchanged. Callers fill UpdateItemParams, and doWork passes each
 * field in order.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import kotlinx.coroutines.withContext

class UpdateCartItem(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers,
) : ResultInteractor<UpdateCartItem.UpdateItemParams, ShoppingCartResult>() {

    data class UpdateItemParams(
        val cartLineId: String,
        val quantity: Int,
        val specialInstructions: String?,
        val options: List<Option>,
        val selectedAddOn: SelectedAddOnDetails?,
    )

    override suspend fun doWork(params: UpdateItemParams): ShoppingCartResult {
        return withContext(dispatchers.io) {
            // A null specialInstructions is sent as "", so updateItem always gets a non-null
            // string. A null note and an empty note therefore produce the same call.
            store.updateItem(
                params.cartLineId,
                params.quantity,
                params.specialInstructions ?: "",
                params.options,
                params.selectedAddOn,
            )
        }
    }
}
