/*
 * Derives display and eligibility facts from a loyalty account. These are the opacity for paused
 * accounts, whether a usable birthday coupon exists, whether today falls in the enrollment
 * anniversary month, and which balance band matches an animation level. A null account yields
 * false from the coupon and anniversary checks.
 */
package com.solrivan.ui.util

import com.solrivan.domain.entities.showedPegfettiAnimation.PegfettiAnimationState
import com.solrivan.services.model.loyalty.AccountStatus
import com.solrivan.services.model.loyalty.CouponStatus
import com.solrivan.services.model.loyalty.CustomerCoupon
import com.solrivan.services.model.loyalty.LoyaltyAccount
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

val AccountStatus.statusAlpha: Float
    get() = when (this) {
        // Paused accounts render at 60% opacity, and every other status is fully opaque.
        AccountStatus.PAUSED -> 0.6f
        else -> 1f
    }


private fun LoyaltyAccount?.hasUsableCoupon(rewardName: String): Boolean {
    // Matches on a substring of the reward's externalId, so any id containing the name counts; a
    // null account, coupon list or externalId gives false.
    return this?.customerCoupons?.any { coupon: CustomerCoupon ->
        coupon.status == CouponStatus.USABLE && coupon.reward?.externalId?.contains(rewardName) == true
    } ?: false
}

fun LoyaltyAccount?.hasBirthdayCoupon(): Boolean {
    return this?.hasUsableCoupon("birthday") ?: false
}

fun LoyaltyAccount?.isInAnniversaryMonthAndNotInEnrolledYear(today: LocalDate): Boolean {
    val enrolledLocalDate: LocalDate? =
        this?.enrolledDate?.let { OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toLocalDate() }
    // Example: enrolled 2022-03-15 and today 2024-03-02 gives true, while today 2022-03-20 gives
    // false because it is the enrollment year.
    return today.month == enrolledLocalDate?.month && (enrolledLocalDate == null || today.year != enrolledLocalDate.year)
}

fun LoyaltyAccount?.isInLevel(level: PegfettiAnimationState): Boolean {
    return when(level) {
        // The ranges are half-open, so a balance equal to the next level's value belongs to that
        // next level.
        PegfettiAnimationState.LEVEL75 -> (PegfettiAnimationState.LEVEL75.value until PegfettiAnimationState.LEVEL150.value).contains(this?.balance)
        PegfettiAnimationState.LEVEL150 -> (PegfettiAnimationState.LEVEL150.value until PegfettiAnimationState.LEVEL225.value).contains(this?.balance)
        // The top level has no upper bound, and a null balance is treated as 0.
        PegfettiAnimationState.LEVEL225 -> (this?.balance ?: 0) >= PegfettiAnimationState.LEVEL225.value
        else -> false
    }
}
