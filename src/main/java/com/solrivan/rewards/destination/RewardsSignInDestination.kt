/*
 * Supplies the fixed route string the navigator uses to open the rewards sign-in screen.
 */
package com.solrivan.rewards.destination

import com.solrivan.navigation.Destination

/**
 * Rewards Sign In Destination
 */
object RewardsSignInDestination : Destination {
    override fun route(): String = "rewardsSignIn"
}
