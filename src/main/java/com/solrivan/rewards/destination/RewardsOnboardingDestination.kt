/*
 * Gives the rewards onboarding screen a fixed route string for navigation.
 */
package com.solrivan.rewards.destination

import com.solrivan.navigation.Destination

object RewardsOnboardingDestination : Destination {
    override fun route(): String = "rewardsOnboarding"
}
