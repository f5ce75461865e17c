@file:JvmName("ChangeOrderDetailsScreenStateKt")

package com.solrivan.cart.changeorder.details.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solrivan.cart.changeorder.details.ChangeOrderDetailsViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * Creates and remembers a [ChangeOrderDetailsScreenState] instance.
 *
 * The state is retained across recomposition.
 *
 * @return A remembered [ChangeOrderDetailsScreenState] instance
 */
@Composable
fun rememberChangeOrderDetailsScreenState(): ChangeOrderDetailsScreenState {
    val viewModel: ChangeOrderDetailsViewModel = koinViewModel()

    // The ViewModel comes from koinViewModel. Remember only keeps this wrapper across
    // recomposition.
    return remember { ChangeOrderDetailsScreenState(viewModel) }
}
