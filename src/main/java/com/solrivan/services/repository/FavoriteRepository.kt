/*
 * Declares suspend calls that list favourite products for a menu, with a mockData flag, and add or
 * delete one by product chain id.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.menu.Product

interface FavoriteRepository {

    suspend fun getFavoriteProducts(
        menuId: String,
        mockData: Boolean
    ): CBResult<List<Product>>

    suspend fun addFavorite(productChainId: String): CBResult<List<String>>

    suspend fun deleteFavorite(productChainId: String): CBResult<Unit>
}
