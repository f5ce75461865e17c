/*
 * Cart page content: its sections, and the data source string of its upsell product cards.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.content.ContentSection

interface CartContentRepository {
    suspend fun getCartContent(): CBResult<List<ContentSection>>
    suspend fun getCartUpsellDataSource(): CBResult<String>
}
