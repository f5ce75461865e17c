/*
 * Holds what the sign-in screen shows. By default the email is empty, treated as valid, and
 * continuing is disabled.
 */
package com.solrivan.rewards.signinui.state

import com.solrivan.ui.UiState

data class RewardsSignInUiState(
    val isProcessing: Boolean = false,
    val canContinue: Boolean = false,
    val email: String = "",
    val isEmailValid: Boolean = true
) : UiState
