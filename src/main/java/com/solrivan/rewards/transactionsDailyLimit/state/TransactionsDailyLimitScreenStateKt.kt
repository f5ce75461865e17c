/*
 * Creates the screen state from a view model that Koin provides by default, and keeps it across
 * recompositions.
 */
@file:JvmName("TransactionsDailyLimitScreenStateKt")

package com.solrivan.rewards.transactionsDailyLimit.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solrivan.rewards.transactionsDailyLimit.TransactionsDailyLimitViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * remember has no keys, so a different view model passed later is ignored.
 */
@Composable
fun rememberTransactionsDailyLimitScreenState(
    viewModel: TransactionsDailyLimitViewModel = koinViewModel(),
) = remember { TransactionsDailyLimitScreenState(viewModel) }
