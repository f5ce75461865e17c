/*
 * Defines the events the sign-in screen sends: a request to continue, and each change to the email
 * text.
 */
package com.solrivan.rewards.signinui.state

import com.solrivan.ui.UiEvent

sealed interface RewardsSignInUiEvent : UiEvent {
    object Continue : RewardsSignInUiEvent

    data class OnEmailValueChange(
        val value: String
    ) : RewardsSignInUiEvent
}
