/*
 * Gives composables a screen-state wrapper over a view model that comes from Koin by default.
 */
@file:JvmName("AccountDeleteScreenStateKt")

package com.solrivan.account.deleteUi.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solrivan.account.deleteUi.AccountDeleteViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun rememberAccountDeleteScreenState(
    model: AccountDeleteViewModel = koinViewModel()
): AccountDeleteScreenState {
    // Because remember has no keys here, later calls keep the first wrapper even if a different
    // model is passed.
    return remember {
        AccountDeleteScreenState(model)
    }
}
