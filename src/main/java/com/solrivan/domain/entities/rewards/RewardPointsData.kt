/*
 * Holds a reward peg count and its maximum; both are nullable and null by default.
 */
package com.solrivan.domain.entities.rewards

data class RewardPointsData(
    val pegs: Int? = null,
    val maxPegs: Int? = null
)
