/*
 * Builds a LocationsScreenState once and keeps it across recompositions, getting its view models
 * from Koin.
 */
package com.solrivan.locations.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.SavedStateHandle
import com.solrivan.locations.LocationsViewModel
import com.solrivan.waitlist.common.WaitlistViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The waitlist view model gets the saved state handle and is then passed to the locations view
 * model. Because remember has no keys, arguments passed on later recompositions are ignored.
 */
@Composable
fun rememberLocationsScreenState(
    savedStateHandle: SavedStateHandle,
    waitlistViewModel: WaitlistViewModel = koinViewModel { parametersOf(savedStateHandle) },
    viewModel: LocationsViewModel = koinViewModel { parametersOf(waitlistViewModel) },
    scope: CoroutineScope = rememberCoroutineScope(),
): LocationsScreenState = remember { LocationsScreenState(viewModel, scope) }
