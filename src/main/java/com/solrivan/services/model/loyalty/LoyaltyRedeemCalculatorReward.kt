/*
 * Serializable record that names a single reward by its id.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyRedeemCalculatorReward(val rewardId: String)
