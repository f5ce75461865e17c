/*
 * Holds the URI scheme strings that route parsing compares against.
 */
package com.solrivan.navigation

const val CB_URI_SCHEME = "solrivan"
const val EMAIL_SCHEME = "mailto"
