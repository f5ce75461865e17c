/*
 * Declares paged queries for order history, mixed order history and recent order locations, each
 * returning a CBResult.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.order.OrderListPage
import com.solrivan.services.model.order.OrderLocation

interface OrderRepository {
    suspend fun getOrderHistory(
        startPageIndex: Int = 0,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        mockData: Boolean = false,
    ): CBResult<OrderListPage>

    suspend fun getMixedOrderHistory(
        startPageIndex: Int = 0,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        mockData: Boolean = false,
    ): CBResult<OrderListPage>

    suspend fun getRecentLocations(
        startPageIndex: Int = 0,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        mockData: Boolean = false,
    ): CBResult<List<OrderLocation>>

    companion object {
        // Shared default pageSize for all three methods, so a call with no arguments requests page
        // 0 with 10 entries and mockData false.
        const val DEFAULT_PAGE_SIZE = 10
    }
}
