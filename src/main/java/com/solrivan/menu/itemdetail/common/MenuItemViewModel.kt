package com.solrivan.menu.itemdetail.common

/**
 * String keys private to this file.
 */
private const val SELECTED_ADDON_ID = "SELECTED_ADDON_ID"
private const val SELECTED_OPTION_STATE = "SELECTED_OPTION_STATE"
