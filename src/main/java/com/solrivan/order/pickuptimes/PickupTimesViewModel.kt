/*
 * Keeps an order's pickup date, time and mode in a SavedStateHandle and mirrors them into
 * PickupTimesUiState. On creation it seeds those values from the cart, then chains flows. Cart
 * type, location and zone date drive the available-dates query. The chosen date, location and cart
 * type drive the available-times query. The returned times are then reconciled with the saved time
 * selection. UI events write back through the save methods, which update both the UI state and the
 * saved-state keys. Until setLocation is called, the date and time queries run with a null
 * location.
 */
package com.solrivan.order.pickuptimes

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.solrivan.core.CrashHelper
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.core.state.MutableSavedStateItem
import com.solrivan.core.state.mutableItem
import com.solrivan.domain.entities.LoadingStatus
import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.domain.entities.datetime.toPickerDates
import com.solrivan.domain.observer.ObserveAvailableOrderDates
import com.solrivan.domain.observer.ObserveAvailableOrderTimes
import com.solrivan.domain.observer.ObserveZoneDate
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.order.pickuptimes.state.PickupTimesUiState
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.util.pickupTimeMode
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Suppress("LongMethod")
class PickupTimesViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val dispatchers: CoroutineDispatchers,
    private val cartStore: ShoppingCartStore,
    private val clock: ServerSyncClock,
    private val observeAvailableDates: ObserveAvailableOrderDates,
    private val observeAvailableTimes: ObserveAvailableOrderTimes,
    private val observeZoneDate: ObserveZoneDate,
) : BaseViewModel<PickupTimesUiState, PickupTimesEvent, UiEffect>(
    PickupTimesUiState(),
) {
    /**
     * Stored as ISO text under PICKUP_TIME_ARG and null until a save method writes it.
     * collectPickupTime parses it back with LocalDateTime.parse.
     */
    val selectedPickupTime: StateFlow<String?> = savedStateHandle.getStateFlow(PICKUP_TIME_ARG, null)

    val selectedPickupDate: StateFlow<String?> = savedStateHandle.getStateFlow(PICKUP_DATE_ARG, null)

    val selectedPickupTimeMode: StateFlow<PickupTimeMode?> = savedStateHandle.getStateFlow(PICKUP_TIME_TYPE_ART, null)

    val selectedCartType: MutableSavedStateItem<CartMenuType> = savedStateHandle.mutableItem(MENU_SELECTED_ARG)

    private val locationState = MutableStateFlow<Location?>(null)

    private val availableDatesState = MutableStateFlow<List<LocalDate>>(emptyList())

    /**
     * Holds the latest times from observeAvailableTimes, and is empty unless the last status was
     * Success. It is read by collectPickupTime and isOrderTimeBeforeFirstCatAvailableTime.
     */
    private val availableTimesState = MutableStateFlow<List<LocalDateTime>>(emptyList())

    /**
     * Each call launches its own coroutine, so the cart-seeded values may arrive after the
     * collectors start. The collectors react to those later writes through the saved-state and
     * cart-type flows.
     */
    init {
        updateCartPickupTime()
        collectAvailableDates()
        collectAvailableTimes()
        collectPickupTime()
        collectEvents()
        collectMode()
        collectTimeSlotsParams()
    }

    /**
     * Starts a zone-date lookup for the location, then publishes the location. That restarts both
     * the date query and the time-slot query through locationState.
     */
    fun setLocation(location: Location?) {
        observeZoneDate(ObserveZoneDate.ZoneDateParams(location))
        locationState.value = location
    }

    private fun collectEvents() {
        viewModelScope.launch(dispatchers.computation) {
            events.collect { event ->
                when (event) {
                    is PickupTimesEvent.TogglePickupTimeMode -> togglePickupTimeMode(event.pickupTimeMode)
                    is PickupTimesEvent.OnSelectedTime -> {
                        onSelectedTime(event.pickerValue)
                        // Picking either a date or a time always switches the mode to ADVANCE.
                        togglePickupTimeMode(PickupTimeMode.ADVANCE)
                    }
                }
            }
        }
    }

    private fun collectAvailableDates() {
        viewModelScope.launch(dispatchers.computation) {
            combine(
                selectedCartType.flow,
                locationState,
                observeZoneDate.flow,
            ) { type, location, date -> Triple(type, location, date) }.collectLatest {
                val (type, location, date) = it
                // Nothing is queried until a cart type is saved, which updateCartPickupTime does
                // from the current order.
                if (type != null) {
                    observeAvailableDates(
                        ObserveAvailableOrderDates.OrderDateParams(
                            location,
                            type,
                        ),
                    ).flow.collectLatest {
                        val pickupDate = selectedPickupDate.value?.let(LocalDate::parse)
                        // A saved date is kept only if it is still offered; otherwise the first
                        // offered date replaces it, or null when the list is empty. For example, a
                        // saved date missing from [D1, D2] becomes D1. An unset date never
                        // matches, so it also takes D1.
                        if (it.contains(pickupDate).not()) {
                            saveSelectedPickupDate(it.firstOrNull())
                        }

                        // Picker entries are built relative to the zone date, or to today on the
                        // server-synced clock when no zone date has arrived.
                        setState { copy(pickerDates = it.toPickerDates(date ?: LocalDate.now(clock))) }
                        availableDatesState.value = it
                    }
                }
            }
        }
    }

    private fun collectAvailableTimes() = viewModelScope.launch(dispatchers.computation) {
        observeAvailableTimes.flow.collectLatest { availableTimes ->
            val times = if (availableTimes is LoadingStatus.Success) availableTimes.value else emptyList()
            setState {
                copy(
                    isLoadingTimes = availableTimes == LoadingStatus.Loading,
                    pickupTimes = times,
                )
            }

            availableTimesState.value = times
        }
    }

    private fun collectMode() = viewModelScope.launch(dispatchers.computation) {
        selectedPickupTimeMode.collectLatest { mode ->
            setState { copy(pickupTimeMode = mode) }
        }
    }

    private fun collectPickupTime() {
        viewModelScope.launch(dispatchers.computation) {
            combine(
                availableTimesState,
                selectedPickupTime.map { it?.let(LocalDateTime::parse) },
            ) { times, selection -> times to selection }.collectLatest { (times, selection) ->
                val match = times.firstOrNull { it.toLocalTime() == selection?.toLocalTime() }
                val time = match ?: times.firstOrNull()
                // Saving only when the value differs keeps this collector from re-triggering
                // itself through selectedPickupTime. An empty list leaves the selection untouched.
                if (time != null && time != selection) {
                    saveSelectedPickupTime(time)
                }
            }
        }
    }

    private fun collectTimeSlotsParams() = viewModelScope.launch(dispatchers.computation) {
        // The date comes from UI state, which the save methods set. A cart type that has not been
        // saved yet defaults to EAT_CART.
        combine(
            state.map { it.pickupDate },
            locationState,
            selectedCartType.flow,
        ) { date, location, type -> Triple(date, location, type) }
            .collectLatest { (date, location, type) ->
                observeAvailableTimes(
                    ObserveAvailableOrderTimes.ObserveTimeSlotsParams(
                        location = location,
                        date = date,
                        cartType = type ?: CartMenuType.EAT_CART,
                    ),
                )
            }
    }

    fun updateCartPickupTime() {
        viewModelScope.launch(dispatchers.computation) {
            // Reads a single cart summary snapshot. With no wanted time, date and time both start
            // at now on the server-synced clock. The mode comes from the summary and defaults to
            // ASAP when there is no summary.
            cartStore.cartSummary.firstOrNull().let { summary ->
                val utcNow = LocalDateTime.now(clock)
                val mode = summary?.pickupTimeMode() ?: PickupTimeMode.ASAP
                val pickupTime = summary?.timeWantedIso?.let(LocalDateTime::parse)
                when {
                    pickupTime == null -> {
                        saveSelectedPickupDate(utcNow.toLocalDate())
                        saveSelectedPickupTime(utcNow)
                    }

                    else -> {
                        saveSelectedPickupDate(pickupTime.toLocalDate())
                        saveSelectedPickupTime(pickupTime)
                    }
                }
                saveSelectedPickupTimeMode(mode)
            }
        }
        viewModelScope.launch(dispatchers.computation) {
            // Falls back to EAT_CART when there is no current order. Saving the type is what lets
            // collectAvailableDates begin querying.
            val cartType = cartStore.currentOrder.firstOrNull()?.cartMenuType ?: CartMenuType.EAT_CART
            saveCartType(cartType)
        }
    }

    /**
     * Only the saved-state key changes here; collectMode copies the new mode into UI state.
     */
    internal fun togglePickupTimeMode(pickupTimeMode: PickupTimeMode) {
        viewModelScope.launch(dispatchers.io) {
            saveSelectedPickupTimeMode(pickupTimeMode)
        }
    }

    internal fun onSelectedTime(selectedTime: TimePickerValue) {
        viewModelScope.launch(dispatchers.io) {
            when (selectedTime) {
                is TimePickerValue.Date -> saveSelectedPickupDate(selectedTime.date)
                is TimePickerValue.Time -> saveSelectedPickupTime(selectedTime.time)
            }
        }
    }

    /**
     * Updates UI state and persists the date as ISO text, which collectAvailableDates reads back
     * with LocalDate.parse.
     */
    fun saveSelectedPickupDate(date: LocalDate?) {
        setState { copy(pickupDate = date) }
        savedStateHandle[PICKUP_DATE_ARG] = date?.toString()
    }

    fun saveSelectedPickupTime(time: LocalDateTime?) {
        setState { copy(pickupTime = time) }
        savedStateHandle[PICKUP_TIME_ARG] = time?.toString()
    }

    /**
     * Unlike the date and time saves, this does not touch UI state directly; collectMode applies
     * it.
     */
    fun saveSelectedPickupTimeMode(pickupTimeMode: PickupTimeMode?) {
        savedStateHandle[PICKUP_TIME_TYPE_ART] = pickupTimeMode
    }

    fun saveCartType(cartMenuType: CartMenuType) {
        selectedCartType.value = cartMenuType
    }

    /**
     * Returns true for ASAP or when no times are known. Otherwise it returns true only if
     * orderTime is earlier than the earliest available time, and false when orderTime is null. For
     * example, 11:45 against times starting at 12:00 gives true. Any exception is reported and
     * yields false.
     */
    fun isOrderTimeBeforeFirstCatAvailableTime(
        orderTime: LocalDateTime?,
        pickupTimeMode: PickupTimeMode?,
    ): Boolean = try {
        when {
            pickupTimeMode == PickupTimeMode.ASAP -> true
            availableTimesState.value.isNotEmpty() -> {
                orderTime?.let { time ->
                    val firstTime = availableTimesState.value.minOf { it }
                    time < firstTime
                } ?: false
            }

            else -> true
        }
    } catch (e: Exception) {
        CrashHelper.reportWarningMessage("isOrderTimeBeforeFirstCatAvailableTime")
        CrashHelper.recordException(e)
        false
    }

    /**
     * These are the SavedStateHandle keys: time and date are stored as strings, the mode as the
     * PickupTimeMode value itself.
     */
    companion object {
        private const val PICKUP_TIME_ARG = "SELECTED_PICKUP_TIME_STATE"
        private const val PICKUP_DATE_ARG = "SELECTED_PICKUP_DATE_STATE"
        private const val PICKUP_TIME_TYPE_ART = "SELECTED_PICKUP_TIME_TYPE_STATE"
        private const val MENU_SELECTED_ARG = "SELECTED_MENU_TYPE"
    }
}
