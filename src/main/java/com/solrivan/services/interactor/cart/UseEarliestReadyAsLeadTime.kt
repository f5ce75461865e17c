/*
 * Replaces an ASAP order's delivery lead time with the whole minutes from now until its earliest
 * ready time, read as local time in the given zone. The order comes back unchanged if it has a
 * wanted time, lacks the ready time or zone, or either fails to parse. Otherwise a copy is
 * returned in which only leadTimeEstimateMinutes changes.
 */
package com.solrivan.services.interactor.cart

import com.solrivan.services.model.order.Delivery
import com.solrivan.services.model.order.Order
import com.diamondedge.logging.logging
import kotlin.math.ceil
import kotlin.time.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

/**
 * Use the earliest ready time to update the delivery lead time of the order.
 */
internal class UseEarliestReadyAsLeadTime(
    private val clock: Clock
) {
    operator fun invoke(order: Order?, timeZoneName: String?): Order? {
        if (order?.delivery?.earliestReadyTimeIso == null || timeZoneName == null) {
            return order
        }
        // A wanted time marks an advance order, whose lead time is kept as it is.
        order.delivery.timeWantedIso?.let {
            logger.d { "Advance order, earliest ready will not be used. timeWanted: ${order.delivery.timeWantedIso}, earliestReady: ${order.delivery.earliestReadyTimeIso}" }
            return order
        }
        val earliestReady = try {
            LocalDateTime.parse(order.delivery.earliestReadyTimeIso)
        } catch (e: Exception) {
            logger.e(e) { "Failed to parse ready time ${order.delivery.earliestReadyTimeIso}" }
            return order
        }
        val timeZone = try {
            TimeZone.of(timeZoneName)
        } catch (e: Exception) {
            logger.e(e) { "Failed to parse timezone $timeZoneName" }
            return order
        }

        val now = clock.now()
        val newLeadTime = earliestReady.toInstant(timeZone).minus(now).inWholeMilliseconds
        // Rounds up to whole minutes. A gap of 770000 ms is 12.83 minutes and becomes 13. A ready
        // time 30 s in the past gives -0.5, which becomes 0.
        val newLeadTimeMin = ceil(newLeadTime / 60_000f).toInt()

        return order.copy(
            delivery = order.delivery.copy(
                leadTimeEstimateMinutes = newLeadTimeMin
            )
        )
    }


    companion object {
        private val logger = logging()
    }
}
