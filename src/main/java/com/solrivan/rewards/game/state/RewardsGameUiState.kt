/*
 * A single-instance UiState for the rewards game, carrying no data.
 */
package com.solrivan.rewards.game.state

import com.solrivan.ui.UiState

data object RewardsGameUiState : UiState
