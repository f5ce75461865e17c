/*
 * Picks at most one celebration animation for the current loyalty customer and records it. The
 * caller passes the app state together with a map of per-customer records, and this customer's
 * record drives the checks. A choice is made only while no animation is active, and the birthday
 * animation is tried before the 75, 150 and 225 levels. A chosen animation is saved to the
 * repository and then set in the view model's state. The latest balance is saved on every call.
 */
package com.solrivan.ui

import com.solrivan.domain.entities.showedPegfettiAnimation.PegfettiAnimationState
import com.solrivan.domain.entities.showedPegfettiAnimation.ShowedPegfettiAnimation
import com.solrivan.domain.entities.showedPegfettiAnimation.birthdayAnimationHasNotBeenShown
import com.solrivan.domain.entities.showedPegfettiAnimation.isLastBalanceLessThan
import com.solrivan.ui.util.hasBirthdayCoupon
import com.solrivan.ui.util.isInLevel
import java.time.LocalDate

/**
 * Decides which [PegfettiAnimationState] to show (birthday vs level 75/150/225) and
 * persists that it was shown and the last loyalty balance.
 */
internal class AppViewModelPegfettiAnimationUpdate(
    private val viewModel: AppViewModel,
) {
    suspend operator fun invoke(pair: Pair<AppState, Map<String, ShowedPegfettiAnimation>>) {
        val currentState = pair.first
        val showedAnimations = pair.second
        val today = LocalDate.now(viewModel.clock)
        // Without a loyalty account the id falls back through orEmpty() and the balance is null,
        // and both still reach setLastBalance at the end.
        val customerId = currentState.loyaltyAccount?.externalCustomerId.orEmpty()
        val latestBalance = currentState.loyaltyAccount?.balance
        // A customer with no stored record is checked against a freshly constructed
        // ShowedPegfettiAnimation.
        val showedPegfettiAnimation = showedAnimations[customerId] ?: ShowedPegfettiAnimation()
        val level75 = PegfettiAnimationState.LEVEL75
        val level150 = PegfettiAnimationState.LEVEL150
        val level225 = PegfettiAnimationState.LEVEL225
        var pegfettiAnimationStateToShow = PegfettiAnimationState.NO_ANIMATION
        // Any state other than NO_ANIMATION skips the checks, so an animation that is already set
        // is never replaced here.
        when (currentState.pegfettiAnimationState) {
            // Branches are tried top to bottom and only the first match counts: if the birthday
            // and level 150 conditions both hold, BIRTHDAY is chosen.
            PegfettiAnimationState.NO_ANIMATION -> when {
                currentState.loyaltyAccount.hasBirthdayCoupon() &&
                    showedPegfettiAnimation.birthdayAnimationHasNotBeenShown(today) -> {
                    // had not shown birthday animation for today
                    pegfettiAnimationStateToShow = PegfettiAnimationState.BIRTHDAY
                }
                currentState.loyaltyAccount.isInLevel(level75) &&
                    showedPegfettiAnimation.isLastBalanceLessThan(level75.value) -> {
                    // hit level 75 for the first time
                    pegfettiAnimationStateToShow = level75
                }
                currentState.loyaltyAccount.isInLevel(level150) &&
                    showedPegfettiAnimation.isLastBalanceLessThan(level150.value) -> {
                    // hit level 150 for the first time
                    pegfettiAnimationStateToShow = level150
                }
                currentState.loyaltyAccount.isInLevel(level225) &&
                    showedPegfettiAnimation.isLastBalanceLessThan(level225.value) -> {
                    // hit level 225 for the first time
                    pegfettiAnimationStateToShow = level225
                }
                else -> Unit
            }

            else -> Unit
        }
        // The choice is saved with today's date and the customer id before the state changes.
        if (pegfettiAnimationStateToShow != PegfettiAnimationState.NO_ANIMATION) {
            viewModel.showedPegfettiAnimationRepository.setShowedPegfettiAnimation(
                pegfettiAnimationStateToShow,
                today,
                customerId,
            )
            viewModel.setState {
                copy(
                    pegfettiAnimationState = pegfettiAnimationStateToShow
                )
            }
        }
        // This runs even when nothing was chosen, and the flag is true only for the three level
        // animations, not for BIRTHDAY.
        viewModel.showedPegfettiAnimationRepository.setLastBalance(
            latestBalance,
            customerId,
            pegfettiAnimationStateToShow == PegfettiAnimationState.LEVEL75 ||
                pegfettiAnimationStateToShow == PegfettiAnimationState.LEVEL150 ||
                pegfettiAnimationStateToShow == PegfettiAnimationState.LEVEL225,
        )
    }
}
