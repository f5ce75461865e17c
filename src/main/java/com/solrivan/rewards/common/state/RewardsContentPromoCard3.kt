package com.solrivan.rewards.common.state

import com.solrivan.services.model.content.Style

/**
 * UI model for promo card 3.
 */
data class RewardsContentPromoCard3(
    val id: String = "",
    val text: String = "",
    val onPressAction: String? = null,
    val style: Style = Style()
)
