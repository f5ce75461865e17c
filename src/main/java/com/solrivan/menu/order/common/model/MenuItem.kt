/*
 * The common type for list entries, whose id is used to remove duplicates.
 */
package com.solrivan.menu.order.common.model

sealed interface MenuItem {
    val id: String
}
