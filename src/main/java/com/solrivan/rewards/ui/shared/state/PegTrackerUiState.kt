/*
 * UI state holding a peg reward config plus optional earned level and peg count.
 */
package com.solrivan.rewards.ui.shared.state

import com.solrivan.ui.UiState

data class PegTrackerUiState(
    val config: PegRewardConfig = PegRewardConfig(),
    val earnedLevel: Int? = null,
    val pegCount: Int? = null
) : UiState
