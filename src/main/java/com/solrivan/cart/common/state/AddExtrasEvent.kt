/*
 * Screen events: add the extras, or adjust the quantity of one option by its id.
 */
package com.solrivan.cart.common.state

import com.solrivan.ui.UiEvent

sealed interface AddExtrasEvent : UiEvent {
    object AddExtras : AddExtrasEvent

    data class AdjustExtraQuantity(
        val optionId: Long,
        val amount: Int,
    ) : AddExtrasEvent
}
