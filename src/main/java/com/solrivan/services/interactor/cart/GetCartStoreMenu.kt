/*
 * Builds a cart's store menu by fetching top-level menu categories for a location from the menu
 * repository. The cart type picks which menu id and catalog to use. Eat and catering carts get a
 * single-menu wrapper, and a mixed cart combines both menus.
 */
package com.solrivan.services.interactor.cart

import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.store.shoppingcart.model.CartStoreMenu
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class GetCartStoreMenu(
    private val menuRepo: MenuRepository
) {
    /**
     * Each branch unwraps its repository result with getOrThrow, so a failed fetch throws inside
     * runCatchingCB instead of producing a menu.
     */
    suspend operator fun invoke(location: Location, cartType: CartMenuType) = runCatchingCB {
        when (cartType) {
            CartMenuType.EAT_CART -> CartStoreMenu.SingleMenuCart(
                menuRepo.getTopLevelMenuCategories(
                    location.menuId,
                    ProductCatalog.EAT_CATALOG
                ).getOrThrow()
            )

            CartMenuType.CATER_CART -> CartStoreMenu.SingleMenuCart(
                menuRepo.getTopLevelMenuCategories(
                    location.cateringMenuId,
                    ProductCatalog.CATER_CATALOG
                ).getOrThrow()
            )

            // Both menus are loaded concurrently for a mixed cart
            CartMenuType.MIXED_CART -> CoroutineScope(coroutineContext).let { scope ->
                val eatMenuCacheDeferred = scope.async {
                    // The scope reuses the caller's coroutine context, so both async fetches run
                    // as children of the caller's Job.
                    menuRepo.getTopLevelMenuCategories(
                        location.menuId,
                        ProductCatalog.EAT_CATALOG
                    )
                }
                // This fetch starts before either one is awaited, so the mixed branch waits about
                // as long as the slower fetch.
                val catMenuCacheDeferred = scope.async {
                    menuRepo.getTopLevelMenuCategories(
                        location.cateringMenuId,
                        ProductCatalog.CATER_CATALOG
                    )
                }
                // The eat result is unwrapped first, so if both fetches fail, the eat failure is
                // the one thrown.
                CartStoreMenu.MixedCart(
                    eatMenuCacheDeferred.await().getOrThrow(),
                    catMenuCacheDeferred.await().getOrThrow()
                )
            }
        }
    }
}
