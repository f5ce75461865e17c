package com.solrivan.services.store.shoppingcart

const val UNKNOWN_ERROR_MESSAGE = "Something went wrong!"
/**
 * The value equals its own name, so it works as a marker string.
 */
const val IGNORE_POINTS_WARNING_ERROR_MESSAGE = "IGNORE_POINTS_WARNING_ERROR_MESSAGE"
