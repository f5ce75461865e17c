/*
 * Defines three singleton sweepstakes events, all UiEvents, that screens pass to the view model's
 * dispatch.
 */
package com.solrivan.home.common.state

import com.solrivan.ui.UiEvent

sealed interface SweepstakesEvent : UiEvent {
    data object EnterSweepstakes : SweepstakesEvent
    data object SweepstakesContentResumed : SweepstakesEvent
    data object CancelSweepstakes : SweepstakesEvent
}
