/*
 * Looks up the restart order view model through Koin, using the store of the current
 * ViewModelStoreOwner. It then wraps the view model in a remembered RestartOrderScreenState, so
 * recompositions reuse one holder and the same store returns the same view model.
 */
package com.solrivan.cart.changeorder.restart.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.solrivan.cart.changeorder.restart.RestartOrderViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
fun rememberRestartOrderScreenState(): RestartOrderScreenState {
// COMPOSABLE - don't put logic here
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The null arguments leave the key, qualifier and parameters unset.
    val viewModel = resolveViewModel(
        RestartOrderViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        currentKoinScope(),
        null,
    )

// COMPOSABLE - don't put logic here
    return remember { RestartOrderScreenState(viewModel) }
}
