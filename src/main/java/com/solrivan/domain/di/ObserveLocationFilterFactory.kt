/*
 * Koin factory that wraps the scope's LocationFilterDataStore in a new ObserveLocationFilter each
 * time it is invoked.
 */
package com.solrivan.domain.di

import com.solrivan.domain.observer.ObserveLocationFilter
import com.solrivan.domain.store.LocationFilterDataStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObserveLocationFilterFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, it: ParametersHolder): ObserveLocationFilter {
        // Koin throws here if no LocationFilterDataStore definition is reachable from this scope.
        val store = scope.get<LocationFilterDataStore>()
        return ObserveLocationFilter(locationFilterDataStore = store)
    }
}
