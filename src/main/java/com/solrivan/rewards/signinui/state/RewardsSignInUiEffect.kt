/*
 * Sign-in screen effects; a service error carries its message to show.
 */
package com.solrivan.rewards.signinui.state

import com.solrivan.ui.UiEffect

sealed interface RewardsSignInUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : RewardsSignInUiEffect
}
