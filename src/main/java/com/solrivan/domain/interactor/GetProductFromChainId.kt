/*
 * Looks up a menu product by its chain id and returns its full details. The repository call
 * fetches the menu's root categories, and a depth-first walk over the category tree finds the
 * first product whose productChainId matches. GetMenuItemDetails is then run synchronously with
 * that product's store id and catalog. Failures from either call surface through getOrThrow inside
 * runCatchingCB.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.domain.interactor.menu.GetMenuItemDetails
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.repository.MenuRepository
import javax.inject.Inject
import kotlin.collections.ArrayDeque

class GetProductFromChainId @Inject constructor(
    private val menuRepository: MenuRepository,
    private val getMenuItemDetails: GetMenuItemDetails,
) :
    ResultInteractor<GetProductFromChainId.Params, CBResult<Product>>() {

    data class Params(
        val menuId: String,
        val catalog: ProductCatalog,
        val chainId: String,
        val categoryPageName: String
    )

    override suspend fun doWork(params: Params): CBResult<Product> = runCatchingCB {
        val rootCategories = menuRepository.getMenuCategoryProducts(
            params.menuId,
            params.catalog,
            params.categoryPageName
        ).getOrThrow()
        /**
         * Used as a stack: removeLast takes the newest entry and addAll pushes children. With
         * roots [A, B], B and its whole subtree are searched before A.
         */
        val lifo = ArrayDeque(rootCategories)
        // Depth-first traversal
        while (lifo.isNotEmpty()) {
            val category = lifo.removeLast()
            val product = category.products.find { it.productChainId == params.chainId }
            if (product != null) {
                return@runCatchingCB getMenuItemDetails.executeSync(
                    GetMenuItemDetails.Params(
                        product.storeProductId,
                        product.catalog,
                    )
                ).getOrThrow()
            }

            lifo.addAll(category.categories)
        }
        /**
         * Reached only when no category at any depth holds the chain id; error throws
         * IllegalStateException.
         */
        error("No products found with chain id ${params.chainId}")
    }
}
