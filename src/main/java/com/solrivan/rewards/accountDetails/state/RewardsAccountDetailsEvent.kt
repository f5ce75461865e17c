/*
 * Lists every action the account details screen can send to its view model: saving, deleting,
 * cancelling, form edits and the sweepstakes steps.
 */
package com.solrivan.rewards.accountDetails.state

import com.solrivan.ui.UiEvent
import com.solrivan.ui.form.state.FormEvent

sealed interface RewardsAccountDetailsEvent : UiEvent {
    data object CreateOrUpdateAccount : RewardsAccountDetailsEvent
    data object DeleteAccount : RewardsAccountDetailsEvent
    data object Cancel : RewardsAccountDetailsEvent

    /**
     * Wraps a form event so that form edits travel the same dispatch path as the other actions.
     */
    data class FormDelegateEvent(
        val event: FormEvent
    ) : RewardsAccountDetailsEvent

    data object EnterSweepstakes : RewardsAccountDetailsEvent
    data object CancelSweepstakes : RewardsAccountDetailsEvent
    data object SweepstakesContentResumed : RewardsAccountDetailsEvent
}
