/*
 * Builds a screen state holder that is kept across recompositions, resolving the view model
 * through Koin when the caller passes none.
 */
package com.solrivan.rewards.pausedAccount.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.solrivan.rewards.pausedAccount.PausedAccountViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
fun rememberPausedAccountScreenState(
    // Resolves the view model from the current Koin scope by default
    model: PausedAccountViewModel = run {
        // Throws IllegalStateException when composed outside any ViewModelStoreOwner, so the
        // default path needs an owner in the composition.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        resolveViewModel(
            PausedAccountViewModel::class,
            owner.viewModelStore,
            null,
            defaultExtras(owner),
            null,
            currentKoinScope(),
            null,
        )
    }
): PausedAccountScreenState {
    // remember has no keys, so a different model passed on a later recomposition is ignored and
    // the first holder is kept.
    return remember {
        PausedAccountScreenState(model)
    }
}
