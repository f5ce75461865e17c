package com.solrivan.order.start.common

/**
 * Renaming this value loses anything stored under the old key.
 */
private const val SELECTED_ORDER_TYPE_STATE = "SELECTED_ORDER_TYPE_STATE"
