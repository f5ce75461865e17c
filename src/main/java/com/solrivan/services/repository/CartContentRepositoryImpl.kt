/*
 * Supplies the cart page's content sections and its upsell data source. It fetches through a
 * cookie-enabled copy of the shared HTTP client. Both methods fetch the same content item, the
 * cart page, over the alternate content route.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.runCatchingCB

import io.ktor.client.HttpClient
import io.ktor.client.plugins.cookies.HttpCookies

class CartContentRepositoryImpl(
    baseHttpClient: HttpClient,
    routes: ApiRouteProvider,
    cookiesStorage: ClearableCookiesStorage
) : BaseContentRepository(
    routes = routes,
    httpClient = baseHttpClient.config {

        install(HttpCookies) {
            storage = cookiesStorage
        }
    } ), CartContentRepository {

        override suspend fun getCartContent(): CBResult<List<ContentSection>> =
            getSitecoreContent(siteCoreItemPath = CART_PAGE_SOURCE, route = Router.Content.GET_ALT_SITECORE_CONTENT)

        companion object {
            private const val CART_PAGE_SOURCE = "/cart"
        }
    // Each call fetches the cart content again. The first UpsellProductCards section's dataSource
    // is returned. If the fetch fails, or no such section exists, the exception from getOrThrow or
    // !! is raised inside runCatchingCB.
    override suspend fun getCartUpsellDataSource(): CBResult<String> =
        runCatchingCB {
            getCartContent().getOrThrow()
                .filterIsInstance<ContentSection.UpsellProductCards>()
                .firstOrNull()!!.dataSource
        }
}
