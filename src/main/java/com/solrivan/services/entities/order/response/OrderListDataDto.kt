package com.solrivan.services.entities.order.response

import com.solrivan.services.entities.order.OrderDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * OrderListDataDto class file is used as the POJO class for a paged order list response in Order Model.
 */
@Serializable
data class OrderListDataDto (
    @SerialName("CurrentPageNumber")
    val currentPageNumber : Int,
    @SerialName("TotalCount")
    val totalCount : Int,
    @SerialName("PageSize")
    val pageSize : Int,
    @SerialName("Orders")
    val orders: List<OrderDto>? = null
)
