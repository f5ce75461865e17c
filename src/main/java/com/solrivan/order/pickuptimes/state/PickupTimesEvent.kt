/*
 * Events the pickup screen sends to PickupTimesViewModel: switching the pickup mode, or choosing a
 * date or time value from the picker.
 */
package com.solrivan.order.pickuptimes.state

import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.ui.UiEvent

sealed interface PickupTimesEvent: UiEvent {
	data class TogglePickupTimeMode(val pickupTimeMode: PickupTimeMode) : PickupTimesEvent
	data class OnSelectedTime(val pickerValue: TimePickerValue) : PickupTimesEvent
}
