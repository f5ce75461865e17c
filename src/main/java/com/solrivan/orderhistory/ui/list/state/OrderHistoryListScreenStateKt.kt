/*
 * Composable factories that build and remember an order-history list holder. One takes the view
 * model from a parent back-stack entry, and the other asks Koin for one, passing a saved-state
 * handle. Both default the scope to the composition's coroutine scope.
 */
@file:JvmName("OrderHistoryListScreenStateKt")

package com.solrivan.orderhistory.ui.list.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.orderhistory.common.OrderHistoryViewModel
import com.solrivan.ui.util.rememberParentViewModel
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * `remember` has no keys, so the first view model and scope are kept for the life of the
 * composition, and later arguments are ignored.
 */
@Composable
fun rememberOrderHistoryScreenState(
    navController: NavController,
    backstackEntry: NavBackStackEntry,
    viewModel: OrderHistoryViewModel = navController.rememberParentViewModel(backstackEntry),
    scope: CoroutineScope = rememberCoroutineScope(),
): OrderHistoryListScreenState = remember { OrderHistoryListScreenState(viewModel, scope) }

@Composable
fun rememberOrderHistoryScreenState(
    savedStateHandle: SavedStateHandle,
    viewModel: OrderHistoryViewModel = koinViewModel(parameters = { parametersOf(savedStateHandle) }),
    scope: CoroutineScope = rememberCoroutineScope(),
): OrderHistoryListScreenState = remember { OrderHistoryListScreenState(viewModel, scope) }
