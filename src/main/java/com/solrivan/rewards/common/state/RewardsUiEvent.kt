/*
 * Sealed set of rewards UI events, letting handlers match every case exhaustively.
 */
package com.solrivan.rewards.common.state

import com.solrivan.ui.UiEvent

sealed interface RewardsUiEvent : UiEvent {
    data object Refresh : RewardsUiEvent
}
