/*
 * Creates a MoreScreenState during composition. Its MoreViewModel comes from Koin, scoped to the
 * parent back stack entry, and no saved-state parameters are passed.
 */
package com.solrivan.more.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.more.ui.MoreViewModel
import com.solrivan.ui.util.rememberParentEntry

import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun rememberMoreScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry
): MoreScreenState {
    val viewModel = koinViewModel<MoreViewModel>(
        viewModelStoreOwner = navController.rememberParentEntry(backstackEntry)
    )
    // With no keys, this state is created once and keeps the first view model it received.
    return remember { MoreScreenState(viewModel) }
}
