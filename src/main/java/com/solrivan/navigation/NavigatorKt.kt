/*
 * Builds a NavOptionsBuilder lambda for moving between top-level destinations.
 */
package com.solrivan.navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavOptionsBuilder
import com.diamondedge.logging.logging

private val logger = logging()

/**
 * Pops to the start destination while saving its state, sets single-top and restoreState, then
 * runs additionalOptions last so it can override these settings.
 */
fun topLevelNavigationOptions(startDestination: NavDestination, restoreState: Boolean, additionalOptions: NavOptionsBuilder.() -> Unit = {}): NavOptionsBuilder.() -> Unit = {
    logger.v { "Adding top level navigation options with start destination ${startDestination.route}" }
    popUpTo(startDestination.id) {
        saveState = true
    }

    launchSingleTop = true
    this.restoreState = restoreState
    additionalOptions()
}
