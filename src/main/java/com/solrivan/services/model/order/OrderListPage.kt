/*
 * Holds one page of orders together with its page index, total count and page size. Each OrderDto
 * is mapped through Order.from with the same asset host.
 */
package com.solrivan.services.model.order

import com.solrivan.services.entities.order.response.OrderListDataDto

data class OrderListPage(
    val currentPageIndex: Int,
    val totalOrderCount: Int,
    val pageSize: Int,
    var orders: List<Order> = emptyList()
) {
    companion object {
        /**
         * When the dto has no order list, the page keeps its counters but gets an empty orders
         * list.
         */
        internal fun from(dto: OrderListDataDto, assetHost: String): OrderListPage {
            return OrderListPage(
                currentPageIndex = dto.currentPageNumber,
                totalOrderCount = dto.totalCount,
                pageSize = dto.pageSize,
                orders = dto.orders?.map { Order.from(it, assetHost) } ?: emptyList(),
            )
        }
    }
}
