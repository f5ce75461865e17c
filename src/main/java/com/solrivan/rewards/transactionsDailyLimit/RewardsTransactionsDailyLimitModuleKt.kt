/*
 * Koin module that registers TransactionsDailyLimitViewModel; Koin resolves its constructor
 * arguments whenever the view model is requested.
 */
@file:JvmName("RewardsTransactionsDailyLimitModuleKt")

package com.solrivan.rewards.transactionsDailyLimit

import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val rewardsTransactionsDailyLimitModule = module {
    viewModelOf(::TransactionsDailyLimitViewModel)
}
