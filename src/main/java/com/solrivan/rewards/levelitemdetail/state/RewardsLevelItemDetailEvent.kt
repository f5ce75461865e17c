/*
 * These are the events the detail screen can dispatch, and StartOrder is the only one.
 */
package com.solrivan.rewards.levelitemdetail.state

import com.solrivan.ui.UiEvent

sealed interface RewardsLevelItemDetailEvent : UiEvent {
    object StartOrder : RewardsLevelItemDetailEvent
}
