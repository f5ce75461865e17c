/*
 * Creates an OrderStartScreenState inside a composable and keeps it across recompositions; by
 * default the view model comes from rememberParentViewModel for the given back stack entry.
 */
@file:JvmName("OrderStartScreenStateKt")

package com.solrivan.order.start.common.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.order.start.common.OrderStartViewModel
import com.solrivan.ui.util.rememberParentViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberOrderStartScreenState(
	navController: NavController,
	backStackEntry: NavBackStackEntry,
	orderViewModel: OrderStartViewModel = navController.rememberParentViewModel(backStackEntry),
	scope: CoroutineScope = rememberCoroutineScope()
): OrderStartScreenState {
	// remember has no keys here, so the holder is built once and keeps the first view model and
	// scope even if different arguments arrive later.
	return remember {
		OrderStartScreenState(orderViewModel, scope)
	}
}
