@file:JvmName("LoyaltyEventTypeKt")

package com.solrivan.services.model.loyalty

/**
 * Matches eventType exactly and case-sensitively; any unmatched string falls back to UNKNOWN.
 */
public fun String.toLoyaltyEventType(): LoyaltyEventType {
  return LoyaltyEventType.entries.firstOrNull { it.eventType == this }
    ?: LoyaltyEventType.UNKNOWN
}
