package com.solrivan.order.pickuptimes

private const val SELECTED_MENU_TYPE = "SELECTED_MENU_TYPE"

private const val SELECTED_PICKUP_DATE_STATE = "SELECTED_PICKUP_DATE_STATE"

/**
 * The key text says TYPE, not MODE; changing it would lose values stored under it.
 */
private const val SELECTED_PICKUP_TIME_MODE_STATE = "SELECTED_PICKUP_TIME_TYPE_STATE"

private const val SELECTED_PICKUP_TIME_STATE = "SELECTED_PICKUP_TIME_STATE"
