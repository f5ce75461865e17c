/*
 * Creates a CartRedeemLoadingState inside Compose, getting the app-wide view model from the
 * activity's store and then the cart view model from Koin, with the saved-state handle and that
 * app view model as parameters.
 */
@file:JvmName("CartRedeemLoadingStateKt")

package com.solrivan.cart.ui.state

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.SavedStateHandle

import com.solrivan.cart.common.CartViewModel
import com.solrivan.ui.AppViewModel

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun rememberCartRedeemLoadingState(
    savedStateHandle: SavedStateHandle,
    appViewModel: AppViewModel = koinViewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity),
    model: CartViewModel = koinViewModel{ parametersOf(savedStateHandle, appViewModel) }
): CartRedeemLoadingState = remember {
    CartRedeemLoadingState(
        model
    )
}
