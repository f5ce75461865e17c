package com.solrivan.app.Utils

// Once an order has been completed, set orderCategory to empty string
object FBCategory {

    var orderCategory: String = ""

    @JvmName("appendOrderCategory")
    fun setOrderCategory(category: String) {
        // Each call appends, so "a" and then "b" gives "a, b".
        orderCategory = if (orderCategory.isNotEmpty()) "$orderCategory, $category" else category
    }

    fun updateOrderCategory() {
        orderCategory = ""
    }
}
