/*
 * Holds an optional category name and an optional store Location.
 */
package com.solrivan.order.start.common.model

import com.solrivan.services.model.location.Location

data class OrderStartParams(
    val categoryName: String?,
    val store: Location?,
)
