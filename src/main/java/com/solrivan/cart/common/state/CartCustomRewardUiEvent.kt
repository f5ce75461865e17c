/*
 * Defines the closed set of user actions on the cart's custom reward screen, so a handler's when
 * over them can be exhaustive.
 */
package com.solrivan.cart.common.state

import com.solrivan.ui.UiEvent

sealed interface CartCustomRewardUiEvent : UiEvent {
    data object RefreshForValue : CartCustomRewardUiEvent

    data class RedeemCustomRewardClicked(val couponCode: String) : CartCustomRewardUiEvent

    data object ApplyRewards : CartCustomRewardUiEvent

    /**
     * Carries a peg value and whether it was selected or cleared.
     */
    data class RedeemCustomPegSelected(
        val value: Int,
        val selected: Boolean
    ) : CartCustomRewardUiEvent

    data object CloseCustomizePage : CartCustomRewardUiEvent
}
