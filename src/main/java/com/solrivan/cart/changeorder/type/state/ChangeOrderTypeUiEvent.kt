/*
 * Defines the screen's events sent to the view model: toggling one store service and saving the
 * current selection.
 */
package com.solrivan.cart.changeorder.type.state

import com.solrivan.services.model.location.StoreService
import com.solrivan.ui.UiEvent

public sealed interface ChangeOrderTypeUiEvent : UiEvent {
    public data class ToggleService(public val service: StoreService) : ChangeOrderTypeUiEvent
    public object SaveSelectedService : ChangeOrderTypeUiEvent
}
