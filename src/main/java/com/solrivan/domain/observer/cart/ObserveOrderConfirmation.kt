/*
 * Joins the cart store's order confirmation with the loyalty account state and maps each pair to
 * an OrderConfirmationDetail for display. Dates are judged against the injected clock, and the
 * order mode decides which address is shown.
 */
package com.solrivan.domain.observer.cart

import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.domain.observer.ObserveLoyaltyAccountState
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.domain.repository.RemoteConfigRepository
import com.solrivan.domain.util.getFullAddress
import com.solrivan.domain.util.mapUri
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderConfirmation
import com.solrivan.services.store.shoppingcart.model.OrderMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The last submitted order, as the confirmation screens show it. Emits null while the
 * confirmation lacks its cart summary. Reward points are shown only to a signed-in member.
 */
class ObserveOrderConfirmation(
    private val store: ShoppingCartStore,
    private val clock: Clock,
    private val observeLoyaltyAccountState: ObserveLoyaltyAccountState,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val featureFlagRepository: FeatureFlagRepository,
) {
    /**
     * combine waits until both flows have emitted once, then recomputes on every emission of
     * either.
     */
    operator fun invoke(): Flow<OrderConfirmationDetail?> =
        combine(
            store.orderConfirmation,
            observeLoyaltyAccountState(Unit).flow,
        ) { confirmation, accountState ->
            confirmation.toDetail(accountState is LoyaltyAccountState.SignedIn)
        }

    private fun OrderConfirmation.toDetail(signedIn: Boolean): OrderConfirmationDetail? {
        val summary = cartSummary ?: return null
        // Today and the fallback time both come from the injected clock.
        val today = LocalDate.now(clock)
        // The requested time wins over the earliest ready time; with neither, it is now.
        val dateTime = (summary.timeWantedIso ?: summary.earliestReadyTimeIso)
            ?.let(LocalDateTime::parse)
            ?: LocalDateTime.now(clock)
        // Delivery orders show the delivery address and any other mode shows the store location's
        // address; either falls back to an empty string.
        val address = if (summary.orderMode == OrderMode.DELIVERY) {
            deliveryAddress?.asText().orEmpty()
        } else {
            location?.getFullAddress().orEmpty()
        }
        // day stays null when the order date is today, while an order for tomorrow gets that date
        // through mdyDateFormat. cartRewardPoints is null unless the member is signed in.
        return OrderConfirmationDetail(
            orderMode = summary.orderMode,
            orderIds = orderIds,
            email = contact.emailAddress,
            address = address,
            directionsUri = location?.mapUri.orEmpty(),
            day = dateTime.toLocalDate().takeIf { it != today }?.let { CbFormat.mdyDateFormat.format(it) },
            time = dateTime.toLocalTime(),
            cartRewardPoints = rewardPoints.takeIf { signedIn },
        )
    }

    /**
     * Joins the non-blank parts with commas. A street of "1 Main St", no building, a city of
     * "Springfield" and a blank zip give "1 Main St, Springfield".
     */
    private fun DeliveryAddress.asText(): String =
        listOfNotNull(streetAddress, building, city, zipCode)
            .filter { it.isNotBlank() }
            .joinToString(", ")
}
