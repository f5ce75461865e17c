/*
 * Member details for the QR screen, all null by default.
 */
package com.solrivan.rewards.qr.state

import com.solrivan.ui.UiState

data class RewardsQRUiState(
    val memberEmail: String? = null,
    val memberName: String? = null,
    val memberSince: String? = null,
) : UiState
