/*
 * Fetches one product's details by passing the store product id and catalog from Params to the
 * menu repository and returning its CBResult.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.MenuRepository

class GetMenuItemDetails(
    private val menuRepository: MenuRepository
): ResultInteractor<GetMenuItemDetails.Params, CBResult<Product>>() {
    override suspend fun doWork(params: Params): CBResult<Product> {
        // Adds no handling of its own; any result the repository returns, success or failure, is
        // passed on as is.
        return menuRepository.getProductDetails(
            storeProductId = params.storeProductId,
            catalog = params.catalog
        )
    }

    data class Params(
        val storeProductId: String,
        val catalog: ProductCatalog
    )
}
