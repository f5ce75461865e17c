/*
 * Sealed set of app-level UI events: resume, screen shown, and a pegfetti animation state change.
 */
package com.solrivan.ui

import com.solrivan.domain.entities.showedPegfettiAnimation.PegfettiAnimationState

sealed class AppEvent : UiEvent {
    data object OnAppResume : AppEvent()
    data object AppScreenShown : AppEvent()
    data class SetPegfettiAnimationState(val state: PegfettiAnimationState) : AppEvent()
}
