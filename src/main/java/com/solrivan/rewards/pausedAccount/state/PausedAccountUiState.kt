/*
 * Immutable screen state; its defaults mean not loading, with a default-constructed
 * PausedAccountData.
 */
package com.solrivan.rewards.pausedAccount.state

import com.solrivan.domain.entities.rewards.PausedAccountData
import com.solrivan.ui.UiState

data class PausedAccountUiState(
    val loading: Boolean = false,
    val pausedAccountData: PausedAccountData = PausedAccountData(),
) : UiState
