package com.solrivan.services.store.shoppingcart

import com.solrivan.services.store.menu.MenuState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Menu loaded flow
 * 
 * Passes on only the menu loaded states of the upstream flow
 */
public class MenuLoadedFlow(private val upstream: Flow<MenuState>) :
    Flow<MenuState.MenuLoaded> {
    /**
     * States other than MenuLoaded are dropped, so nothing is emitted until a menu has loaded.
     */
    override suspend fun collect(collector: FlowCollector<MenuState.MenuLoaded>) {
        upstream.collect {
            if (it is MenuState.MenuLoaded) {
                collector.emit(it)
            }
        }
    }
}
