/*
 * Fetches details for each requested store product id from the menu repository, one id after
 * another, and emits them as one list. Ids whose lookup fails are logged and left out, so the list
 * can be shorter than the input but keeps its order. The lookups run on the io dispatcher.
 */
package com.solrivan.domain.observer

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.SubjectInteractor
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.MenuRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber
import com.solrivan.services.model.onSuccess
import com.solrivan.services.model.onFailure

class ObserveMenuProductsDetails(
    private val menuRepo: MenuRepository,
    private val dispatchers: CoroutineDispatchers,
) : SubjectInteractor<ObserveMenuProductsDetails.MenuProductParams, List<Product>>() {

    override fun createObservable(params: MenuProductParams): Flow<List<Product>> {
        return flow {
            val list = mutableListOf<Product>()
            // The lookups run one at a time, each finishing before the next starts; for example,
            // ids [a, b, c] where b fails emit [a, c].
            params.storeProductIds.forEach { productId ->
                getProductDetails(productId, params.catalog)?.let {
                    list.add(it)
                }
            }
            emit(list)
        }.flowOn(dispatchers.io)
    }

    private suspend fun getProductDetails(
        storeProductId: String,
        catalog: ProductCatalog,
    ): Product? {
        // The return inside onSuccess exits this function with the product, so reaching the final
        // null means the lookup failed.
        menuRepo.getProductDetails(storeProductId, catalog)
            .onSuccess { return it }
            .onFailure { Timber.e(it, "Failed to get product details") }
        return null
    }

    /**
     * A single catalog is used for every id in the list.
     */
    data class MenuProductParams(
        val storeProductIds: List<String>,
        val catalog: ProductCatalog,
    )
}
