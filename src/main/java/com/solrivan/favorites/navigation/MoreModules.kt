/*
 * Wraps the more-menu module in a one-element array.
 */
package com.solrivan.favorites.navigation

import com.solrivan.more.ui.moreModule

val moreMenuModules = arrayOf(
    moreModule,
)
