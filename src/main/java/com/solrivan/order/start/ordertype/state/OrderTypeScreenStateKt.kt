/*
 * Builds the OrderTypeScreenState for a navigation destination during composition. The parent
 * OrderStartViewModel comes from the navigation graph through the back stack entry unless one is
 * passed in. Koin supplies an OrderTypeViewModel that receives that parent model as its parameter.
 */
package com.solrivan.order.start.ordertype.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.order.start.common.OrderStartViewModel
import com.solrivan.order.start.ordertype.OrderTypeViewModel
import com.solrivan.ui.util.rememberParentViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

@Composable
internal fun rememberOrderTypeScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    model: OrderStartViewModel = navController.rememberParentViewModel(
        currentEntry = backStackEntry
    )
): OrderTypeScreenState {
    // Throws IllegalStateException when composed with no view-model store owner in scope.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Keyed on model, so the lambda stays the same instance across recompositions until the parent
    // model changes.
    val viewModelParams: () -> ParametersHolder = remember(model) {{ parametersOf(model) }}
    val vm = koinViewModel<OrderTypeViewModel>(
        viewModelStoreOwner = viewModelStoreOwner,
        parameters = viewModelParams
    )

    // Has no keys, so the wrapper made on first composition is reused on every recomposition.
    return remember { OrderTypeScreenState(vm) }
}
