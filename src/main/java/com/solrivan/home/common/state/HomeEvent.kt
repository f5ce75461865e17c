/*
 * Defines the closed set of home screen events; HomeScreenState.dispatch hands each one unchanged
 * to HomeViewModel.dispatch. Actions that need no input are data objects, and events that need
 * input carry it as data class fields.
 */
package com.solrivan.home.common.state

import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.domain.entities.location.LocationResolutionEvent
import com.solrivan.home.common.newsletter.SubscribeFormField
import com.solrivan.ui.UiEvent

sealed interface HomeEvent : UiEvent {
    /** HOME */
    data class OnLocationResolutionEvent(val resolutionEvent: LocationResolutionEvent) : HomeEvent
    data class NavigateToPromo(
        val name: String,
        val route: String,
        val type: PromotionType,
        val index: String?
    ) : HomeEvent

    data object NavigateToRewards : HomeEvent
    data object NavigateToDrivingDirections : HomeEvent

    data object Refresh : HomeEvent
    data object ViewedHome : HomeEvent

    data object PegsInfoView : HomeEvent
    data object WaitlistCheckIn : HomeEvent
    data object WaitlistGetVisitStatus : HomeEvent
    data class DismissSection(val id: String) : HomeEvent

    /**
     * Sends one field and its new text per change, not the whole form, so each keystroke becomes
     * one event.
     */
    data class SubscribeFormFieldChange(val field: SubscribeFormField, val value: String) :
        HomeEvent

    data object SubscribeToNewsletter : HomeEvent

    data object ApptentiveFeedback : HomeEvent
}
