/*
 * Routes each screen event to SelectLocationViewModel. Next and store toggles call the view model
 * directly, while search events are passed unchanged to the nested place search view model.
 */
package com.solrivan.selectlocation.ui

import com.solrivan.selectlocation.ui.state.SelectLocationEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SelectLocationEventCollector(private val viewModel: SelectLocationViewModel) : FlowCollector<SelectLocationEvent> {
    override suspend fun emit(value: SelectLocationEvent) {
        when(value) {
            SelectLocationEvent.OnNext -> viewModel.onNext()
            is SelectLocationEvent.ToggleStoreSelection -> viewModel.toggleStoreSelection(value.store)
            is SelectLocationEvent.SearchEvent -> viewModel.placeSearchViewModel.dispatch(value.event)
        }
    }
}
