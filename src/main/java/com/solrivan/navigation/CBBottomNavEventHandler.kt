package com.solrivan.navigation

import com.solrivan.navigation.state.CBBottomNavEvent

/**
 * Handles events sent from the CBBottomNav
 *
 * @param event Bottom navigation event, such as a tab click
 */
fun CBBottomNavigationViewModel.handleBottomNavEvent(
    event: CBBottomNavEvent
) {
    // Each tab click is passed unchanged to navigateToTab on this view model.
    when (event) {
        is CBBottomNavEvent.TabClicked -> {
            navigateToTab(event.navTab)
        }
    }
}
