/*
 * Creates the sign-in screen state holder during composition, with the view model supplied by Koin
 * unless a caller passes one.
 */
@file:JvmName("RewardsSignInScreenStateKt")

package com.solrivan.rewards.signinui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solrivan.rewards.signinui.RewardsSignInViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun rememberRewardsSignInScreenState(
    model: RewardsSignInViewModel = koinViewModel()
): RewardsSignInScreenState {
    // This remember has no keys, so it keeps the first model; a different model passed on a later
    // recomposition is ignored.
    return remember { RewardsSignInScreenState(model) }
}
