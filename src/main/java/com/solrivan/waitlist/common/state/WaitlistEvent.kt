/*
 * Defines the closed set of user actions that the waitlist screen can dispatch as UiEvent values.
 * Because the hierarchy is sealed, a `when` over these events can be checked for exhaustiveness.
 */
package com.solrivan.waitlist.common.state

import com.solrivan.services.model.location.Location
import com.solrivan.ui.UiEvent

sealed interface WaitlistEvent : UiEvent {
    data class InputFieldChange(val field: WaitlistField, val value: String) : WaitlistEvent

    data class NewsletterToggle(val value: Boolean) : WaitlistEvent

    data object SubmitForm : WaitlistEvent

    data object JoinNewWaitListConfirmClicked : WaitlistEvent

    data object LeaveWaitlist : WaitlistEvent

    data class UpdatePartySize(val size: Int) : WaitlistEvent

    data object ChangeStoreWaitList : WaitlistEvent

    data class WaitlistStoreSelected(val store: Location?) : WaitlistEvent
}
