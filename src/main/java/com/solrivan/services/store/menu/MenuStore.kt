/*
 * Exposes separate observable menu states for the eat and cater catalogs, driven by the selected
 * location and per-catalog refreshes.
 */
package com.solrivan.services.store.menu

import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.ProductCatalog
import kotlinx.coroutines.flow.StateFlow

interface MenuStore {
    val eatMenu: StateFlow<MenuState>

    val caterMenu: StateFlow<MenuState>

    val location: StateFlow<Location?>

    fun setLocation(location: Location?)
    fun refresh(catalog: ProductCatalog)
}
