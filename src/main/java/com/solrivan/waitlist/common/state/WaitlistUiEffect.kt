/*
 * Sealed set of one-off UI effects: a service error with a nullable message, and showing or hiding
 * the join modal.
 */
package com.solrivan.waitlist.common.state

import com.solrivan.ui.UiEffect

sealed interface WaitlistUiEffect : UiEffect {
    data class ShowServiceError(val message: String?) : WaitlistUiEffect
    data object ShowJoinNewWaitlistModal : WaitlistUiEffect
    data object HideJoinNewWaitlistModal : WaitlistUiEffect
}
