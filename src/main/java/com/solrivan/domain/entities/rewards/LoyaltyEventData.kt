/*
 * Flattens a service LoyaltyEvent into a domain record, turning nullable text into empty strings
 * while keeping event type, hand-off type and image URL nullable.
 */
package com.solrivan.domain.entities.rewards

import com.solrivan.services.model.loyalty.LoyaltyEvent
import com.solrivan.services.model.loyalty.LoyaltyEventType

data class LoyaltyEventData(
    val id: String = "",
    val eventType: LoyaltyEventType? = null,
    val points: Int = 0,
    val orderDate: String = "",
    val orderNumber: String = "",
    val body: String = "",
    val handOffType: String? = null,
    val imageUrl: String? = null
) {
    companion object {
        fun from(loyaltyEvent: LoyaltyEvent): LoyaltyEventData {
            return LoyaltyEventData(
                id = loyaltyEvent.id,
                eventType = loyaltyEvent.eventType,
                points = loyaltyEvent.points,
                orderDate = loyaltyEvent.createdAt.orEmpty(),
                orderNumber = loyaltyEvent.orderNumber.orEmpty(),
                body = loyaltyEvent.body.orEmpty(),
                handOffType = loyaltyEvent.handOffType,
                imageUrl = loyaltyEvent.imageUrl
            )
        }
    }
}
