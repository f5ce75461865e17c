/*
 * Builds ObservePlacesAutocomplete from dispatchers and a Google Places PlacesClient, both taken
 * from the Koin scope; the client is not created here, so a definition for PlacesClient must
 * already exist in that scope.
 */
package com.solrivan.domain.di

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.observer.ObservePlacesAutocomplete
import com.google.android.libraries.places.api.net.PlacesClient

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ObservePlacesAutocompleteFactory : Function2<Scope, ParametersHolder, Any> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Any {
        return ObservePlacesAutocomplete(
            scope.get<CoroutineDispatchers>(),
            scope.get<PlacesClient>()
        )
    }
}
