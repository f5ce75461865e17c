/*
 * Names the loyalty notification kinds; TRANSACTION_LIMIT is the only value.
 */
package com.solrivan.services.model.loyalty.event

enum class LoyaltyNotificationEventType {
    TRANSACTION_LIMIT,
}
