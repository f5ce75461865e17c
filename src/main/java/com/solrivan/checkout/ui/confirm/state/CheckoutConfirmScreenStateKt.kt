/*
 * Builds and remembers the confirm screen holder in Compose, getting the view model from Koin
 * scoped to the given back-stack entry.
 */
@file:JvmName("CheckoutConfirmScreenStateKt")

package com.solrivan.checkout.ui.confirm.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.solrivan.checkout.ui.confirm.CheckoutConfirmViewModel

import kotlinx.coroutines.CoroutineScope

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun rememberCheckoutConfirmScreenState(
    navController: NavController,
    backStackEntry: NavBackStackEntry,
    viewModel: CheckoutConfirmViewModel = koinViewModel(viewModelStoreOwner = backStackEntry),
    scope: CoroutineScope = rememberCoroutineScope()
) = remember {
    // remember has no keys, so the holder is built once; a different view model or scope passed on
    // later recompositions is ignored while this stays in composition.
    CheckoutConfirmScreenState(viewModel, scope)
}
