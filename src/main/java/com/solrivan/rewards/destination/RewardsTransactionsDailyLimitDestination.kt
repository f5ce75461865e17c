/*
 * Gives the daily transaction limit screen a fixed route and dialog properties that free it from
 * the platform's default dialog width.
 */
package com.solrivan.rewards.destination

import androidx.compose.ui.window.DialogProperties
import com.solrivan.navigation.Destination

object RewardsTransactionsDailyLimitDestination : Destination {
    private const val TRANSACTIONS_DAILY_LIMIT_ROUTE = "transactionsDailyLimitScreen"
    override fun route(): String = TRANSACTIONS_DAILY_LIMIT_ROUTE
    /**
     * This is a getter, so each read builds a new DialogProperties instance.
     */
    override val dialogProperties: DialogProperties get() = DialogProperties(
        usePlatformDefaultWidth = false //fill the whole screen
    )
}
