/*
 * Screen state for pickup selection: the mode, picker dates, selected date and time, the times
 * offered for that date, and whether those times are still loading.
 */
package com.solrivan.order.pickuptimes.state

import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.ui.UiState
import java.time.LocalDate
import java.time.LocalDateTime

data class PickupTimesUiState(
	val pickupTimeMode: PickupTimeMode? = null,
	val pickerDates: List<TimePickerValue.Date> = emptyList(),
	val pickupDate: LocalDate? = null,
	val pickupTimes: List<LocalDateTime> = emptyList(),
	val pickupTime: LocalDateTime? = null,
	val isLoadingTimes: Boolean = false
) : UiState
