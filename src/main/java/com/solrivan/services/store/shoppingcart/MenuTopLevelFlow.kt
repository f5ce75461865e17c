package com.solrivan.services.store.shoppingcart

import com.solrivan.services.model.menu.MenuTopLevel
import com.solrivan.services.store.menu.MenuState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map menu from upstream flow
 * 
 * Extracts MenuTopLevel from a flow of menu loaded states
 */
public class MenuTopLevelFlow(private val upstream: Flow<MenuState>) :
    Flow<MenuTopLevel> {
    override suspend fun collect(collector: FlowCollector<MenuTopLevel>) {
        upstream.collect {
            // Upstream must emit only MenuLoaded states, for example through MenuLoadedFlow. Any
            // other state makes this cast throw ClassCastException.
            val menu = (it as MenuState.MenuLoaded).menu
            collector.emit(menu)
        }
    }
}
