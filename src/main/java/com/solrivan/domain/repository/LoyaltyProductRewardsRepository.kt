/*
 * Exposes product rewards as a Flow of a map keyed by string, and loads one category's rewards on
 * demand.
 */
package com.solrivan.domain.repository

import com.solrivan.services.model.loyalty.LoyaltyProductRewards
import kotlinx.coroutines.flow.Flow

interface LoyaltyProductRewardsRepository {
    val productRewards: Flow<Map<String, LoyaltyProductRewards>>

    /**
     * Load product rewards for a category
     */
    suspend fun loadRewardsForCategory(categoryId: String)
}
