/*
 * Adds a product to the cart. Callers put the line's details into AddItemParams, and doWork passes
 * each field to ShoppingCartStore.addItem on the io dispatcher, returning the store's
 * ShoppingCartResult as is.
 */
package com.solrivan.domain.interactor.cart

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.SelectedAddOnDetails
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import kotlinx.coroutines.withContext

class AddItemToShoppingCart(
    private val store: ShoppingCartStore,
    private val dispatchers: CoroutineDispatchers
) : ResultInteractor<AddItemToShoppingCart.AddItemParams, ShoppingCartResult>() {

    /**
     * With the defaults a caller gives only the product: AddItemParams(product) asks for quantity
     * 1, empty instruction and recipient, no options and no add-on.
     */
    data class AddItemParams(
        val product: Product,
        val quantity: Int = 1,
        val specialInstruction: String = "",
        val recipient: String = "",
        val options: List<Option> = emptyList(),
        val selectedAddOn: SelectedAddOnDetails? = null
    )

    override suspend fun doWork(params: AddItemParams): ShoppingCartResult {
        return withContext(dispatchers.io) {
            // Named arguments keep the two String fields, specialInstruction and recipient, from
            // being swapped.
            store.addItem(
                product = params.product,
                quantity = params.quantity,
                specialInstruction = params.specialInstruction,
                recipient = params.recipient,
                options = params.options,
                selectedAddOn = params.selectedAddOn
            )
        }
    }
}
