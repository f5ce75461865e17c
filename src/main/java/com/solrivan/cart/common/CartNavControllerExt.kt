package com.solrivan.cart.common

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.util.rememberParentEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Scoped to the parent entry, so all destinations under that parent share one CartViewModel.
 * The AppViewModel is the hosting activity's. Parameters are remembered per entry.
 */
@Composable
fun NavController.getCartViewModel(
    currentEntry: NavBackStackEntry,
    entry: NavBackStackEntry = rememberParentEntry(currentEntry),
    appViewModel: AppViewModel = koinViewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity),
): CartViewModel = koinViewModel(
    viewModelStoreOwner = entry,
    parameters = remember(entry, appViewModel) { { parametersOf(appViewModel, entry.savedStateHandle) } },
)
