/*
 * Loads menu data over HTTP and turns the response DTOs into menu model objects, with every public
 * method wrapped in runCatchingCB so that any thrown error comes back as a failed CBResult. The
 * private fetch helpers build a GET request from a route in ApiRouteProvider plus path segments
 * and query parameters, execute it on the shared HttpClient and deserialize the body. Top-level
 * menu loading converts the categories, moves a silverware extras category out, loads its
 * products' details concurrently through getProductDetails and assembles a MenuTopLevel.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.menu.CategoryDto
import com.solrivan.services.entities.menu.MenuProductResponseDto
import com.solrivan.services.entities.menu.ProductDetailsDto
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.model.menu.MenuCategory
import com.solrivan.services.model.menu.MenuExtras
import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.diamondedge.logging.logging
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class MenuRepositoryImpl(
    private val routes: ApiRouteProvider,
    private val httpClient: HttpClient,
) : MenuRepository {

    override suspend fun getTopLevelMenuCategories(
        menuId: String,
        catalog: ProductCatalog
    ): CBResult<MenuTopLevel> = runCatchingCB {
        // Each getOrThrow rethrows inside runCatchingCB, so a failed fetch or a failed assembly
        // becomes this method's failure instead of a partial menu.
        fetchTopLevelMenu(menuId, catalog).getOrThrow().map { MenuCategory.from(it, routes.getAssetHost()) }
            .toTopLevelMenu(menuId, catalog).getOrThrow()
    }

    override suspend fun getMenuCategoryProducts(
        menuId: String,
        catalog: ProductCatalog,
        categoryContentPageName: String
    ): CBResult<List<MenuCategory>> = runCatchingCB {
        // A failed fetch is dropped through getOrNull and yields an empty list rather than a
        // failure, and so does a page name that matches no category exactly.
        fetchTopLevelMenu(menuId, catalog).getOrNull()
            ?.filter { category -> category.CategoryContentPageName == categoryContentPageName }
            ?.map { category -> MenuCategory.from(category, routes.getAssetHost()) }
            ?: emptyList()
    }

    override suspend fun getProductDetails(
        storeProductId: String,
        catalog: ProductCatalog
    ) : CBResult<Product> = runCatchingCB {
        Product.from(fetchProductDetails(storeProductId, catalog).getOrThrow(), routes.getAssetHost(), true)
    }

    override suspend fun getUpsellItems(
        dataSource: String,
        menuId: String,
        cateringMenuId: String,
    ): CBResult<List<Product>> = runCatchingCB {
        // A null upsellCards field gives an empty list; each card is converted with null as its
        // second argument.
        fetchUpsellItems(dataSource, menuId, cateringMenuId).getOrThrow().upsellCards
            ?.map { Product.from(it, null, routes.getAssetHost(), false) }
            ?: emptyList()
    }

    private suspend fun fetchUpsellItems(
        dataSource: String,
        menuId: String,
        cateringMenuId: String,
    ): CBResult<MenuProductResponseDto> = runCatchingCB {
        val httpRequest = HttpRequestBuilder().apply {
            // The route URL must be set before the url block, because appendPathSegments adds
            // menuId after the route's existing path.
            url(routes.getUrl(Router.Menu.GET_UPSELL_CARD))
            url {
                appendPathSegments(menuId)
                parameters.append("dataSource", dataSource)
                // menuId is sent twice, as the path segment and as the storeId parameter.
                parameters.append("storeId", menuId)
                parameters.append("cateringStoreId", cateringMenuId)
            }
            method = HttpMethod.Get
        }
        // body() deserializes inside runCatchingCB, so a response that cannot be read as the
        // expected DTO becomes a failed result.
        val httpResponse = HttpStatement(httpRequest, httpClient).execute()

        return@runCatchingCB httpResponse.body()
    }

    private suspend fun fetchTopLevelMenu(
        menuId: String,
        catalog: ProductCatalog
    ): CBResult<List<CategoryDto>> = runCatchingCB {
        val httpRequest = HttpRequestBuilder().apply {
            url(routes.getUrl(Router.Menu.GET_MENU))
            url {
                appendPathSegments(menuId)
                parameters.append("catalog", catalog.menuCatalogName)
            }
            method = HttpMethod.Get
        }
        val httpResponse = HttpStatement(httpRequest, httpClient).execute()

        val responseBody: List<CategoryDto> = httpResponse.body()

        return@runCatchingCB responseBody
    }

    private suspend fun fetchProductDetails(
        storeProductId: String,
        catalog: ProductCatalog
    ): CBResult<ProductDetailsDto> = runCatchingCB {
        val httpRequest = HttpRequestBuilder().apply {
            url(routes.getUrl(Router.Menu.GET_PRODUCT_DETAILS))
            url {
                appendPathSegments(storeProductId)
                parameters.append("catalog", catalog.menuCatalogName)
            }
            method = HttpMethod.Get
        }
        val httpResponse = HttpStatement(httpRequest, httpClient).execute()

        val responseBody: ProductDetailsDto = httpResponse.body()

        return@runCatchingCB responseBody
    }

    private suspend fun List<MenuCategory>.toTopLevelMenu(
        storeMenuId: String,
        catalog: ProductCatalog
    ): CBResult<MenuTopLevel> = runCatchingCB {
        // Either page name marks the extras category; only the first match is used.
        val silverwareExtras = firstOrNull { category -> category.pageName == "silverware-extras" || category.pageName == "silverware-n-extras"}
        // The scope shares the caller's coroutine context, so the async loads run in that context
        // and awaitAll suspends until every one has finished.
        val coroutineScope = CoroutineScope(coroutineContext)
        // Load the details of every extras product in parallel; failed loads are logged and skipped
        val productDetails = silverwareExtras?.products?.map { product ->
            coroutineScope.async {
                val result = getProductDetails(product.storeProductId, catalog)
                result.exceptionOrNull()?.let { e ->
                    logger.e(e) { "Failed to load product details for extras storeProductId: ${product.storeProductId}" }
                }
                // A failed load yields null, which filterNotNull removes, so extras can hold fewer
                // products than the category lists.
                result.getOrNull()
            }
        }?.awaitAll()?.filterNotNull() ?: emptyList()
        MenuTopLevel(
            storeMenuId = storeMenuId,
            catalog = catalog,
            categories = silverwareExtras?.let { minus(it) } ?: this,
            extras = MenuExtras.from(productDetails)
        )
    }

    companion object {
        /**
         * Used only to log extras products whose details fail to load.
         */
        private val logger = logging()
    }

}
