/*
 * Holds the reward thresholds and caps; getEarnedLevel returns the highest level the points reach
 * without going above maxReward.
 */
package com.solrivan.rewards.ui.shared.state

data class PegRewardConfig (
    val rewardLevels: List<Int> = listOf(75, 150, 225, 300, 375, 450),
    val maxPegs: Int = 500,
    val maxReward: Int = 225,
    val minPegLevels: Int = 3,
) {
    fun getEarnedLevel(points: Int?): Int? {
        // For example, 200 points gives 150, 400 gives 225 because of the maxReward cap, and 50
        // points or null gives null.
        return if (points == null) null
        else rewardLevels.lastOrNull { it <= points && it <= maxReward }
    }
}
