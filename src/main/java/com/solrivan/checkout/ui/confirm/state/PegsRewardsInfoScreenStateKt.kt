/*
 * Remembers a peg rewards info holder, getting the confirm view model from whichever
 * ViewModelStoreOwner the composition currently provides.
 */
@file:JvmName("PegsRewardsInfoScreenStateKt")

package com.solrivan.checkout.ui.confirm.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.solrivan.checkout.ui.confirm.CheckoutConfirmViewModel

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun rememberPegsRewardsInfoScreenState(
    viewModel: CheckoutConfirmViewModel = koinViewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
    )
) = remember {
    PegsRewardsInfoScreenState(viewModel)
}
