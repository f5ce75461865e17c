/*
 * A sealed event type that the screen state forwards to the view model's dispatch.
 */
package com.solrivan.rewards.rewardsOnboarding.state

import com.solrivan.ui.UiEvent

sealed interface RewardsOnboardingUiEvent : UiEvent
