/*
 * Remembers one screen state holder, built around a Koin-injected view model; since remember has
 * no keys, a different viewModel passed later is ignored.
 */
package com.solrivan.locationfilter.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solrivan.locationfilter.LocationFilterViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun rememberLocationFilterScreenState(
  viewModel: LocationFilterViewModel = koinViewModel()
): LocationFilterScreenState = remember {
  LocationFilterScreenState(viewModel)
}
