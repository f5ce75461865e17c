/*
 * Gives the screen a single object through which it reads the view model's state flow, sends
 * events and navigates up.
 */
package com.solrivan.locationfilter.state

import com.solrivan.locationfilter.LocationFilterViewModel
import kotlinx.coroutines.flow.StateFlow

data class LocationFilterScreenState(
  val viewModel: LocationFilterViewModel
) {
  val uiState: StateFlow<LocationFilterUiState> = viewModel.state

  fun dispatch(event: LocationFilterEvent) = viewModel.dispatch(event)

  fun navigateUp(): Boolean = viewModel.navigateUp()
}
