/*
 * Converts loyalty account transfer objects into the LoyaltyAccount model and derives two views
 * from it: the cart's loyalty data and the list of rewards the customer can currently redeem. The
 * from function does the conversion. It parses the birthdate, resolves the status enum and adapts
 * the coupons and the event summary. The extension functions read only the resulting model and
 * accept a null account.
 */
package com.solrivan.services.model.loyalty

import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData
import com.solrivan.services.entities.loyalty.LoyaltyAccountDto
import com.diamondedge.logging.logging
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.serialization.Serializable

/**
 * A null account gives null cart data. The balance is passed on as pegBalance, and the raw status
 * name, not the enum, is used as the status.
 */
fun LoyaltyAccount?.toCartLoyalty(): CartLoyaltyData? {
    return this?.let {
        CartLoyaltyData(
            loyaltyAccountId = it.externalCustomerId,
            loyaltyAccountStatus = it.statusName,
            loyaltyAccountEmail = it.email,
            pegBalance = it.balance)
    }
}

// Coupons first, then unique point rewards; keeps usable ones the balance can cover, one per keyId
fun LoyaltyAccount?.getAllAvailableRewards() : List<SLCustomerRewardData> {
    // distinctBy keeps the first element for each keyId, so a coupon wins over a reward with the
    // same key. With a balance of 100, a usable item costing 150 points is dropped. A null account
    // yields an empty list.
    return this?.let { account ->
        account.customerCoupons.couponsToRewardData()
            .plus(account.customerRewards.toRewardData().distinctBy { it.keyId }
                .filter { it.points != 0 && it.pointsToRedeem == 0 })
            .filter { it.usable && it.points <= account.balance }
            .distinctBy { it.keyId }
    } ?: listOf()

}

@Serializable
data class LoyaltyAccount(
    val balance: Int,
    val balanceInDollars: String? = null,
    val birthMonth: Int?,
    val birthDay: Int?,
    val email: String,
    val externalCustomerId: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val enrolledDate: String? = null,
    val lastRewardDate: String? = null,
    val mobilePhone: String? = null,
    val name: String? = null,
    val unsubscribed: Boolean = false,
    val customerRewards: List<CustomerReward> = emptyList(),
    val customerCoupons: List<CustomerCoupon> = emptyList(),
    val pointsSummary: RewardPointsSummary? = null,
    val status: AccountStatus,
    val statusName: String?,
    val eventSummary: RewardEventSummary? = null,
) {
    companion object {
        private val logger = logging()
        internal fun from(dto: LoyaltyAccountDto): LoyaltyAccount {
            // Only the date part before 'T' is parsed, so 1990-04-12T00:00:00 gives month 4 and
            // day 12. An unparsable date is logged and leaves both birth fields null instead of
            // failing the conversion.
            val localDate = dto.birthdate?.substringBefore("T")?.let { date ->
                try {
                    LocalDate.parse(date)
                } catch (e: Exception) {
                    logger.e(e) { "Failed to parse loyalty birthdate $date" }
                    null
                }
            }
            // Status is matched to AccountStatus names ignoring case and falls back to UNKNOWN,
            // while the original text stays in statusName. Rewards with a nonzero pointsToRedeem
            // are dropped here.
            return LoyaltyAccount(
                balance = dto.balance,
                balanceInDollars = dto.balanceInDollars,
                birthMonth = localDate?.month?.number,
                birthDay = localDate?.day,
                email = dto.email,
                externalCustomerId = dto.externalCustomerId,
                firstName = dto.firstName,
                lastName = dto.lastName,
                enrolledDate = dto.enrolledAt,
                lastRewardDate = dto.lastRewardDate,
                mobilePhone = dto.mobilePhone,
                name = dto.name,
                unsubscribed = dto.unsubscribed,
                customerRewards = dto.customerRewards.filter { it.pointsToRedeem == 0 },
                customerCoupons = dto.customerCoupons.map { CustomerCoupon.from(it) },
                pointsSummary = dto.pointsSummary,
                status = AccountStatus.entries.find { it.name.equals(dto.status, true) }
                    ?: AccountStatus.UNKNOWN,
                statusName = dto.status,
                eventSummary = dto.eventSummary?.let { RewardEventSummary.from(it) },
            )
        }
    }
}
