@file:JvmName("LoyaltyPointsResultKt")

package com.solrivan.services.model.loyalty

// Unknown or missing codes fall back to EarnFailed.
internal fun Int?.toLoyaltyPointsFailureReason(): LoyaltyPointsFailureReason =
    this?.let { code ->
        LoyaltyPointsFailureReason.entries.firstOrNull { code in it.codes }
    } ?: LoyaltyPointsFailureReason.EarnFailed
