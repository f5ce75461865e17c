package com.solrivan.home.common.composable

import com.solrivan.home.common.state.HomeEvent
import com.solrivan.home.common.state.HomeScreenState

/**
 * HomeEventDispatcher
 * Dispatcher for events.
 */
internal fun homeEventDispatcher(state: HomeScreenState): (HomeEvent) -> Unit = {
    state.dispatch(it)
}
