package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.favorites.response.FavoritesResponseDto
import com.solrivan.services.entities.favorites.request.UpdateFavoritesRequestDto
import com.solrivan.services.entities.favorites.response.UpdateFavoritesResponseDto
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.menu.Product
import com.solrivan.services.store.shoppingcart.builder.buildCbResult

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class FavoriteRepositoryImpl(
    private val routes: ApiRouteProvider,
    private val cookiesStorage: ClearableCookiesStorage,
    private val json: Json,
    baseHttpClient: HttpClient
) : FavoriteRepository {

    /**
     * Client that handles session-scoped authentication cookies for targeted endpoints.
     */
    private val httpClient = baseHttpClient.config {
        // config builds a separate client, so only these favorites calls send and store cookies
        // through cookiesStorage, while baseHttpClient is left unchanged.
        install(HttpCookies) {
            storage = cookiesStorage // Use the persistent cookie storage
        }
    }

    /**
     * Fetches the user's saved favorite products for the specified store.
     * If `mockData` is true, the favorites are read from bundled mock data instead.
     *
     * @param menuId The identifier of the store used for favorites retrieval.
     * @param mockData Whether to return mock favorites instead of calling the service.
     * @return A list of [Product] objects representing the favorited items.
     */
    override suspend fun getFavoriteProducts(menuId: String, mockData: Boolean): CBResult<List<Product>> {

        // The mock path returns before any request, so no cookies are sent or stored.
        if (mockData) {
            return getMockFavoriteProducts()
        }

        return buildCbResult(dispatcher = Dispatchers.Default) {

            val responseBody: FavoritesResponseDto =
                httpClient.get(routes.getUrl(Router.Favorites.GET_FAVORITES)) {
                    // The menuId is sent under the query name "storeId"; the service reads it by
                    // that name.
                    parameter("storeId", menuId)
                }.body()

            // A response without products maps to an empty list rather than an error. Every
            // product is marked available and has no chain selection.
            responseBody.products?.map { productDto ->
                Product.from(
                    product = productDto,
                    addOnProducts = null, // We don't have chain-specific selection here
                    assetHost = routes.getAssetHost(),
                    isDetail = false
                )
            } ?: emptyList()
        }
    }

    /**
     * Adds the specified product to the user's favorites list.
     *
     * @param productChainId The unique identifier for the product to be favorited.
     * @return On success, the product ids parsed from the returned favorite lines.
     */
    override suspend fun addFavorite(productChainId: String): CBResult<List<String>> {
        return buildCbResult(dispatcher = Dispatchers.Default) {
            val response = httpClient.post(routes.getUrl(Router.Favorites.ADD_FAVORITE)) {
                contentType(ContentType.Application.Json)
                setBody(UpdateFavoritesRequestDto(productId = productChainId))
            }.body<UpdateFavoritesResponseDto>()

            // A productId of "a|b|c" yields "b"; one with no "|" has no second segment and is
            // dropped rather than failing. A null result from checkResponse, or null lines, gives
            // an empty list.
            val validResponse = checkResponse(response)
            // Each line's productId is "|"-separated; the second segment is kept
            validResponse?.lines?.mapNotNull { line ->
                line.productId.split("|").getOrNull(1)
            }
                ?: emptyList()
        }
    }

    /**
     * Removes the specified product from the user's favorites list.
     *
     * @param productChainId The unique identifier for the product to be unfavorited.
     * @return On success, returns [Unit].
     */
    override suspend fun deleteFavorite(productChainId: String): CBResult<Unit> {
        return buildCbResult(dispatcher = Dispatchers.Default) {
            // The product id travels in a JSON body even on DELETE, matching the add request's
            // shape.
            val response = httpClient.delete(routes.getUrl(Router.Favorites.DELETE_FAVORITE)) {
                contentType(ContentType.Application.Json)
                setBody(UpdateFavoritesRequestDto(productId = productChainId))
            }.body<UpdateFavoritesResponseDto>()

            checkResponse(response)?.let { }
        }
    }

    /**
     * Decodes bundled JSON with the injected Json instance and maps it the same way as the live
     * response.
     */
    private suspend fun getMockFavoriteProducts(): CBResult<List<Product>> {
        return buildCbResult(dispatcher = Dispatchers.Default) {
            val mockJson = mockFavorites
            val mockData = json.decodeFromString<FavoritesResponseDto>(mockJson)

            mockData.products?.map { productDto ->
                Product.from(
                    product = productDto,
                    addOnProducts = null,
                    assetHost = routes.getAssetHost(),
                    isDetail = false
                )
            }
        }
    }

}
