package com.solrivan.services.model.loyalty

import com.solrivan.services.store.shoppingcart.model.CartLoyaltyData

/**
 * A null account gives null, so callers must handle missing loyalty data.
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
    // A null account yields an empty list, never null. Because coupons come first, a coupon wins
    // over a point reward sharing its keyId.
    return this?.let { account ->
        account.customerCoupons.couponsToRewardData()
            .plus(account.customerRewards.toRewardData().distinctBy { it.keyId }
                .filter { it.points != 0 && it.pointsToRedeem == 0 })
            .filter { it.usable && it.points <= account.balance }
            .distinctBy { it.keyId }
    } ?: listOf()

}
