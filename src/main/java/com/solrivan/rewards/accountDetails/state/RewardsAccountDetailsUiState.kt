/*
 * Holds one snapshot of what the account details screen shows. All properties are val, so any
 * change needs a new instance, for example through copy.
 */
package com.solrivan.rewards.accountDetails.state

import com.solrivan.domain.entities.rewards.InterstitialContent
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.ui.UiState
import com.solrivan.ui.form.state.FormState

/**
 * Every property has a default, so RewardsAccountDetailsUiState() is a starting state: nothing
 * processing, no existing account, a default FormState and sweepstakes off.
 */
data class RewardsAccountDetailsUiState(
    val isProcessing: Boolean = false,
    val isDismissProcessing: Boolean = false,
    val isDeleteProcessing: Boolean = false,
    val canContinue: Boolean = false,
    val existingAccount: Boolean = false,
    val externalCustomerId: String? = null,
    val loyaltyAccount: LoyaltyAccount? = null,
    val form: FormState = FormState(),
    val sweepstakesEnabled: Boolean = false,
    val showSweepstakesScreen: Boolean = false,
    val interstitialContent: InterstitialContent? = null,
    val sweepstakesSiteEntered: Boolean = false,
    val twoFactorEnabled: Boolean = false
) : UiState {

    companion object {
        /**
         * A compile-time constant, reachable through the companion without an instance.
         */
        const val FORM_NAME: String = "Loyalty Registration"
    }
}
