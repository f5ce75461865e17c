/*
 * Supplies the fixed route string the navigator uses to open the rewards QR screen.
 */
package com.solrivan.rewards.destination

import com.solrivan.navigation.Destination

/**
 * Rewards QR Destination
 */
object RewardsQRDestination : Destination {
    override fun route(): String = "rewardsQR"
}
