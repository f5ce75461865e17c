/*
 * UI events for the bottom bar; the only one is a tab click.
 */
package com.solrivan.navigation.state

import com.solrivan.ui.UiEvent

sealed class CBBottomNavEvent : UiEvent {
    data class TabClicked(val navTab: BottomNavTab) : CBBottomNavEvent()
}
