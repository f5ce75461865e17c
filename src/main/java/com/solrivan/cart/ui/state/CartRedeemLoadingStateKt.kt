@file:JvmName("CartRedeemLoadingStateKt")

package com.solrivan.cart.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.SavedStateHandle

import com.solrivan.cart.common.CartViewModel

import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun rememberCartRedeemLoadingState(
    savedStateHandle: SavedStateHandle,
    model: CartViewModel = koinViewModel{ parametersOf(savedStateHandle) }
): CartRedeemLoadingState = remember {
    // remember has no keys, so the first model is kept for this composition even if
    // savedStateHandle later changes.
    CartRedeemLoadingState(
        model
    )
}
