/*
 * Gets RewardsGameViewModel from Koin and remembers one RewardsGameScreenState that wraps it.
 */
@file:JvmName("RewardsGameScreenStateKt")

package com.solrivan.rewards.game.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solrivan.rewards.game.RewardsGameViewModel

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun rememberRewardsGameScreenState(): RewardsGameScreenState {
    val viewModel = koinViewModel<RewardsGameViewModel>()
    // With no keys, remember keeps the holder built from the first view model across
    // recompositions.
    return remember { RewardsGameScreenState(viewModel) }
}
