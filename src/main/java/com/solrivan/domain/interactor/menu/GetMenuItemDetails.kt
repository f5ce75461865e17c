/*
 * Looks up one product's details by passing its store product id and catalog to the menu
 * repository, and returns the repository's CBResult unchanged.
 */
package com.solrivan.domain.interactor.menu

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.MenuRepository

class GetMenuItemDetails(
    private val menuRepository: MenuRepository,
) : ResultInteractor<GetMenuItemDetails.Params, CBResult<Product>>() {

    /**
     * Both values reach the repository as given, with no checks here.
     */
    data class Params(val storeProductId: String, val catalog: ProductCatalog)

    override suspend fun doWork(params: Params): CBResult<Product> {
        return menuRepository.getProductDetails(params.storeProductId, params.catalog)
    }
}
