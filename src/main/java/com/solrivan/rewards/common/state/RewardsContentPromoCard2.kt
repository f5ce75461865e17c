package com.solrivan.rewards.common.state

import com.solrivan.services.model.content.Style

/**
 * UI model for promo card 2.
 */
data class RewardsContentPromoCard2(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    val imageUrl: String = "",
    val buttonText: String = "",
    val onPressAction: String? = null,
    val style: Style = Style(),
    val showButton: Boolean = false
)
