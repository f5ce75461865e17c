/*
 * Composable factory that remembers a pegs holder. By default the view model comes from Koin,
 * built from the back-stack entry's saved-state handle.
 */
@file:JvmName("YouEarnedPegsScreenStateKt")

package com.solrivan.orderhistory.ui.list.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.solrivan.orderhistory.common.YouEarnedPegsViewModel
import com.solrivan.ui.util.addArgsToSavedState
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * In the parameters lambda, addArgsToSavedState runs before the handle is passed, so what it
 * writes is already in the handle when Koin receives it. Keyless `remember` keeps the first view
 * model.
 */
@Composable
fun rememberYouEarnedPegsScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    viewModel: YouEarnedPegsViewModel =
        koinViewModel(
            parameters = {
                backStackEntry.addArgsToSavedState()
                parametersOf(backStackEntry.savedStateHandle)
            },
        ),
): YouEarnedPegsScreenState = remember { YouEarnedPegsScreenState(viewModel) }
