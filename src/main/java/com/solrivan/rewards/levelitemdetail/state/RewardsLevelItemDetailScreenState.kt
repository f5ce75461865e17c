/*
 * Wraps the view model for the composable layer. It exposes the view model's state and effects and
 * forwards navigation and event dispatch directly to it.
 */
package com.solrivan.rewards.levelitemdetail.state

import com.solrivan.rewards.levelitemdetail.RewardsLevelItemDetailViewModel

class RewardsLevelItemDetailScreenState(private val viewModel: RewardsLevelItemDetailViewModel) {
    val uiState = viewModel.state
    val navigate: (String) -> Unit = { route -> viewModel.navigate(route) }
    val effects = viewModel.effects

    fun navigateUp() = viewModel.navigateUp()
    fun dispatch(event: RewardsLevelItemDetailEvent) = viewModel.dispatch(event)
}
