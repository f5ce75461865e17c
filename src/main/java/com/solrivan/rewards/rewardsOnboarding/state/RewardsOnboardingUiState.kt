/*
 * Screen state holding the onboarding cards. By default the list is empty and loading is on, so
 * the spinner shows first.
 */
package com.solrivan.rewards.rewardsOnboarding.state

import com.solrivan.services.model.content.LoyaltyOnboardingCard
import com.solrivan.ui.UiState

data class RewardsOnboardingUiState(
    val cards: List<LoyaltyOnboardingCard> = emptyList(),
    val isLoading: Boolean = true,
) : UiState
