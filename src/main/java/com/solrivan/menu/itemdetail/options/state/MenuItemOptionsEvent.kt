/*
 * Defines the user actions the options screen sends to its view model as UI events; it is sealed
 * so handlers can match every case exhaustively.
 */
package com.solrivan.menu.itemdetail.options.state

import com.solrivan.menu.itemdetail.common.state.ModifierOptionState
import com.solrivan.ui.UiEvent

sealed interface MenuItemOptionsEvent : UiEvent {
    data class ToggleModifierOption(val optionGroupId: Long, val optionId: Long) : MenuItemOptionsEvent
    data class ToggleAddOnProduct(val storeProductId: String) : MenuItemOptionsEvent
    data class HideSecondaryOptions(val option: ModifierOptionState) : MenuItemOptionsEvent
    data class OnGroupPageSelected(val optionGroupId: Long) : MenuItemOptionsEvent
    /**
     * A singleton object, since a click on the action carries no data.
     */
    object OnActionClicked : MenuItemOptionsEvent
}
