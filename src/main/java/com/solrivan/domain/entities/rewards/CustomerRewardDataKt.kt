@file:JvmName("CustomerRewardDataKt")

package com.solrivan.domain.entities.rewards

import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.services.model.loyalty.CustomerCoupon
import com.solrivan.services.model.loyalty.CustomerReward
import com.diamondedge.logging.logging
import java.time.LocalDate

/**
 * Converts a list of customer rewards to domain model instances.
 *
 * @return New domain collection of objects for the supplied DTO.
 */
public fun List<CustomerReward>.toRewardData(): List<CustomerRewardData> {
    // Resolves to the nullable CustomerReward overload, which never returns null, so the result
    // always has the same size as the input.
    return map(CustomerRewardData::from)
}

/**
 * Converts a list of customer coupons to domain model instances.
 *
 * @return New domain collection for the supplied DTO, omitting coupons without a reward.
 */
public fun List<CustomerCoupon>.couponsToRewardData(): List<CustomerRewardData> {
    // Resolves to the coupon overload, so coupons whose reward is null are dropped and the result
    // may be shorter.
    return mapNotNull(CustomerRewardData::from)
}

private val logger = logging()

// Only the leading yyyy-MM-dd part is parsed, so values with a time or offset suffix are accepted too.
internal fun String?.isoToExpiration(): String? {
    // A null input returns null without logging.
    this ?: return null
    return try {
        // Input shorter than ten characters or not a calendar date throws here and ends up as
        // null.
        val date = LocalDate.parse(this.take(10)) // keep only the date part
        val formatted = CbFormat.shortDateFormat.format(date)
        logger.debug { "Formatted expiration date `$this` as `$formatted`" }
        formatted
    } catch (e :Exception) {
        logger.warn(e) { "failed to parse $this" }
        null
    }
}
