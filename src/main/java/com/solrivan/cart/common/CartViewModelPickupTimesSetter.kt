package com.solrivan.cart.common

import com.solrivan.order.pickuptimes.state.PickupTimesUiState
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.ui.util.pickupDate
import com.solrivan.ui.util.pickupDateTime
import com.solrivan.ui.util.pickupTimeMode

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Sets pickup times on the cart UI state from [CartSummary] and derived values.
 */
class CartViewModelPickupTimesSetter(
    private val viewModel: CartViewModel
) {
    /**
     * Sets pickup time state (time mode, pickup date, pickup time and pickup times UI state) from the summary, the
     * clock's date and the current pickup times state. When the wanted time is no later than 3 minutes after the
     * earliest ready time, the first pickup time later than that (if it is today) is set as the wanted time.
     */
    suspend operator fun invoke(summaryAndState: Pair<CartSummary?, PickupTimesUiState>) {
        val summary = summaryAndState.first
        val state = summaryAndState.second

        val pickupTimes = state.pickupTimes

        val summaryTime = summary?.timeWantedIso
        val summaryEstReadyTime = summary?.earliestReadyTimeIso
        val today = LocalDate.now(viewModel.clock)
        // A missing summary or mode defaults to ASAP.
        val timeMode = summary?.pickupTimeMode() ?: PickupTimeMode.ASAP
        val timeWanted = summaryTime?.let { LocalDateTime.parse(it) }
        val earliestReadyDate = summaryEstReadyTime?.let { LocalDateTime.parse(it) }

        // Keeps slots whose time of day is more than 3 minutes after the earliest ready time,
        // ignoring the date. With ready at 12:00, 12:04 is kept but 12:03 is dropped.
        val filteredPickupTimes = if (earliestReadyDate != null) {
            pickupTimes.filter { pickupDate ->
                pickupDate.toLocalTime() > earliestReadyDate.toLocalTime().plusMinutes(3)
            }
        } else {
            pickupTimes
        }

        if (timeWanted != null && earliestReadyDate != null) {
            // A wanted time of 12:02 against a ready time of 12:00 falls inside the margin. It is
            // replaced by the first kept slot, but only if that slot is today.
            if (timeWanted <= earliestReadyDate.plusMinutes(3)) {
                filteredPickupTimes.firstOrNull()?.let {
                    if (it.toLocalDate() == today) {
                        viewModel.cartStore.setTimeWanted(it.toString())
                    }
                }
            }
        }

        val pickupTime = summary?.pickupDateTime()
        val pickupDate = summary?.pickupDate(today)

        viewModel.setState {
            copy(
                pickupTimeMode = timeMode,
                pickupDate = pickupDate,
                pickupDateTime = pickupTime,
                pickupState = state
            )
        }
    }
}
