/*
 * Holds what the screen shows: a loading flag that defaults to false and default-constructed modal
 * data.
 */
package com.solrivan.rewards.transactionsDailyLimit.state

import com.solrivan.domain.entities.content.MaxTransactionsModalData
import com.solrivan.ui.UiState

data class TransactionsDailyLimitUiState(
    val loading: Boolean = false,
    val maxTransactionsModalData: MaxTransactionsModalData = MaxTransactionsModalData()
) :
    UiState
