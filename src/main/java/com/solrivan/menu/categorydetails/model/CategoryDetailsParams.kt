/*
 * Bundles the shared order view model with an optional starting category name.
 */
package com.solrivan.menu.categorydetails.model

import com.solrivan.menu.order.common.MenuOrderViewModel

data class CategoryDetailsParams(
    val orderViewModel: MenuOrderViewModel,
    val initialCategoryName: String?
)
