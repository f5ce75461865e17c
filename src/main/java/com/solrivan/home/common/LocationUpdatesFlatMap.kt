/*
 * Turns a possibly null location into the view model's update flow for that single location and
 * forwards all its values into the given collector.
 */
package com.solrivan.home.common

import com.solrivan.services.model.location.Location
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

/**
 * Transform used by flatMapLatest on location updates.
 */
private class LocationUpdatesFlatMap(private val viewModel: HomeViewModel) {
    suspend operator fun invoke(flow: FlowCollector<Any?>, location: Location?) {
        // A null location gives an empty flow, so nothing is emitted.
        val locationFlow = location?.let { loc: Location ->
            viewModel.locationUpdates(listOf(loc)).flow
        } ?: emptyFlow()
        flow.emitAll(locationFlow)
    }
}
