package com.solrivan.services.model.loyalty

import com.solrivan.services.entities.loyalty.RewardEventSummaryDto
import kotlinx.serialization.Serializable

/**
 * The zero defaults let decoding succeed when a field is absent.
 */
@Serializable
data class RewardEventSummary(
    val purchaseTransactions: Int = 0,
    val pegsEarned: Int = 0,
    val pegsRedeemed: Int = 0,
    val transactionsAllowedToEarn: Int = 0,
    val pegsAllowedToEarn: Int = 0,
    val pegsAllowedToRedeem: Int = 0,
) {
    companion object {
        /**
         * Every null count in the DTO becomes 0, so a missing field is indistinguishable from an
         * explicit zero.
         */
        internal fun from(dto: RewardEventSummaryDto): RewardEventSummary = RewardEventSummary(
            purchaseTransactions = dto.purchaseTransactions ?: 0,
            pegsEarned = dto.pegsEarned ?: 0,
            pegsRedeemed = dto.pegsRedeemed ?: 0,
            transactionsAllowedToEarn = dto.transactionsAllowedToEarn ?: 0,
            pegsAllowedToEarn = dto.pegsAllowedToEarn ?: 0,
            pegsAllowedToRedeem = dto.pegsAllowedToRedeem ?: 0,
        )
    }
}
