package com.solrivan.orderhistory.common

import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.ui.util.safeParseLoyaltyDate

internal class LoyaltyAccountUpdater(private val viewModel: OrderHistoryViewModel) {
    fun update(loyaltyAccount: LoyaltyAccount?) {
        val balance = loyaltyAccount?.balance ?: 0
        // A missing account or summary defaults to Int.MAX_VALUE, so the no-pegs and
        // no-transactions flags stay false.
        val pegsAllowedToEarn = loyaltyAccount?.eventSummary?.pegsAllowedToEarn ?: Int.MAX_VALUE
        val transactionsAllowedToEarn = loyaltyAccount?.eventSummary?.transactionsAllowedToEarn ?: Int.MAX_VALUE

        viewModel.setState {
            copy(
                balance = balance,
                email = loyaltyAccount?.email,
                balanceIn400s = balance in 400..499,
                noPegsToEarn = pegsAllowedToEarn == 0,
                noTransactionsToEarn = transactionsAllowedToEarn == 0,
                rewardsActivity = rewardsActivity.copy(
                    enrolledDate = loyaltyAccount?.enrolledDate?.run(String::safeParseLoyaltyDate)
                )
            )
        }
    }
}
