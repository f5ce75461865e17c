/*
 * Immutable snapshot of what the confirm screen renders.
 */
package com.solrivan.checkout.ui.confirm.state

import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.domain.entities.content.EarnWellData
import com.solrivan.domain.entities.rewards.PegLoyaltyInfoContent
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.ui.UiState

/**
 * Defaults describe the state before anything arrives: no order, account status UNKNOWN, peg
 * loyalty info Loading, no earn data and the loyalty limit hidden; changes are made with copy
 * since every field is val.
 */
data class CheckoutConfirmUiState(
    val orderConfirmation: OrderConfirmationDetail? = null,
    val accountStatus: AccountStatus = AccountStatus.UNKNOWN,
    val pegLoyaltyInfo: LoadingStatus<PegLoyaltyInfoContent> = LoadingStatus.Loading,
    val earnWellData: EarnWellData? = null,
    val showLoyaltyLimit: Boolean = false
) : UiState
