/*
 * Registers PlaceSearchViewModel with Koin, resolving its constructor parameters from the graph.
 */
package com.solrivan.location.placesearch

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val placeSearchModule: Module =
    module {
        viewModelOf(::PlaceSearchViewModel)
    }
