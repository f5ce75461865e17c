/*
 * Writes a possibly null loyalty account into the view model state in a single setState call,
 * deriving the threshold and limit flags from its balance and event summary.
 */
package com.solrivan.orderhistory.common

import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.ui.util.safeParseLoyaltyDate

internal class LoyaltyAccountUpdater(private val viewModel: OrderHistoryViewModel) {
    fun update(loyaltyAccount: LoyaltyAccount?) {
        val balance = loyaltyAccount?.balance ?: 0
        // A missing summary value becomes Int.MAX_VALUE, so its limit flag stays false. With a
        // balance of 450, isCrossingPegThreshold is true, while 500 makes it false.
        val pegsAllowedToEarn = loyaltyAccount?.eventSummary?.pegsAllowedToEarn ?: Int.MAX_VALUE
        val transactionsAllowedToEarn = loyaltyAccount?.eventSummary?.transactionsAllowedToEarn ?: Int.MAX_VALUE

        viewModel.setState {
            copy(
                pegs = balance,
                email = loyaltyAccount?.email,
                isCrossingPegThreshold = balance in 400..499,
                is500PegMaxReached = pegsAllowedToEarn == 0,
                isTransactionLimitReached = transactionsAllowedToEarn == 0,
                rewardsActivity = rewardsActivity.copy(
                    memberSince = loyaltyAccount?.enrolledDate?.run(String::safeParseLoyaltyDate)
                )
            )
        }
    }
}
