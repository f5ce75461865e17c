/*
 * Immutable state for the order history and rewards screen: nested order history and rewards
 * activity states, feature flags, receipt scanning progress and components, the loyalty points
 * result and peg counts. Because it is a data class and every property has a default, a bare
 * MyHistoryUiState() is a complete starting state, and single fields are changed with copy.
 */
package com.solrivan.orderhistory.common.state

import android.net.Uri
import com.solrivan.orderhistory.common.scan.ReceiptScannerComponents
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.ui.UiState

/**
 * The defaults are empty strings for guestRelationsUrl, orderNumber and receiptId, null for email,
 * loyaltyPointsResult, pegs and feedbackUri, and false for every Boolean flag.
 */
data class MyHistoryUiState(
    val orderHistory: OrderHistoryState = OrderHistoryState(),
    val rewardsActivity: RewardsActivityState = RewardsActivityState(),
    val guestRelationsUrl: String = "",
    val isRewardsEnabled: Boolean = false,
    val isMissingPegDialogEnabled: Boolean = false,
    val isMissingPegInStoreEnabled: Boolean = false,
    val isMissingPegOnlineOrderEnabled: Boolean = false,
    val orderNumber: String = "",
    val receiptId: String = "",
    val scanReceiptIsLoading: Boolean = false,
    val email: String? = null,
    val loyaltyPointsResult: LoyaltyPointsResult? = null,
    val scannerComponents: ReceiptScannerComponents = ReceiptScannerComponents(),
    val isReceiptScannerEnabled: Boolean = false,
    val isTransactionLimitReached: Boolean = false,
    val isCrossingPegThreshold: Boolean = false,
    val is500PegMaxReached: Boolean = false,
    val isRedemptionEngineV2Enabled: Boolean = false,
    val pegs: Int? = null,
    val feedbackUri: Uri? = null,
) : UiState
