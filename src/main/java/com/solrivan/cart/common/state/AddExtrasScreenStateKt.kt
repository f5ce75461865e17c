/*
 * Composable factory that resolves AddExtrasViewModel through Koin in the current
 * ViewModelStoreOwner's store. It passes the back-stack entry's SavedStateHandle and the extras
 * type as parameters, then wraps the view model in a remembered AddExtrasScreenState.
 */
package com.solrivan.cart.common.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.solrivan.cart.common.AddExtrasViewModel
import com.solrivan.cart.common.model.ExtrasType
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
fun rememberAddExtrasScreenState(
    extrasType: ExtrasType,
    backstackEntry: NavBackStackEntry
): AddExtrasScreenState {
    // Parameters are built lazily through a lambda, which is re-created only when the extras type
    // or the back-stack entry changes.
    val parameters: () -> ParametersHolder = remember(extrasType, backstackEntry) {
        { parametersOf(backstackEntry.savedStateHandle, extrasType) }
    }
    // Fails fast with an error when composed outside any ViewModelStoreOwner.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val extras = defaultExtras(viewModelStoreOwner)
    val scope = currentKoinScope()
    // Resolve the view model through Koin, scoped to the current store owner
    val viewModel = resolveViewModel(
        AddExtrasViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        extras,
        null,
        scope,
        parameters,
    )
    // Remembered with no keys, so the wrapper keeps the first view model it received for as long
    // as it stays in composition.
    return remember {
        AddExtrasScreenState(viewModel)
    }
}
