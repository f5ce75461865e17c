/*
 * Creates the location screen's state holder inside composition. The order-start view model is
 * scoped to the parent navigation entry and given that entry's SavedStateHandle. It is then passed
 * to the location view model through Koin parameters. Default arguments are evaluated in order, so
 * orderStartViewModel exists before the default for viewModel uses it.
 */
@file:JvmName("OrderLocationScreenStateKt")

package com.solrivan.order.start.location.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.order.start.common.OrderStartViewModel
import com.solrivan.order.start.location.OrderLocationViewModel
import com.solrivan.ui.util.rememberParentEntry

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun rememberOrderLocationScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    // Shared with the parent navigation entry so the order start flow keeps one view model
    orderStartViewModel: OrderStartViewModel = navController.rememberParentEntry(backStackEntry).let { parentEntry ->
        koinViewModel<OrderStartViewModel>(
            viewModelStoreOwner = parentEntry,
            parameters = { parametersOf(parentEntry.savedStateHandle) }
        )
    },
    viewModel: OrderLocationViewModel = koinViewModel<OrderLocationViewModel>(parameters = {
        parametersOf(
            orderStartViewModel
        )
    })
) = remember {
    // remember has no keys, so the first holder stays for the life of this composition, even if
    // other view models are passed later.
    OrderLocationScreenState(viewModel)
}
