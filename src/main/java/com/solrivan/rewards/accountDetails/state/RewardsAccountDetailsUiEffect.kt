/*
 * Account details effects; a service error's message becomes a long snackbar.
 */
package com.solrivan.rewards.accountDetails.state

import com.solrivan.ui.UiEffect

sealed interface RewardsAccountDetailsUiEffect : UiEffect {
    data class ShowServiceError(val message: String) : RewardsAccountDetailsUiEffect
}
