package com.solrivan.services.model.loyalty

/**
 * Reason for loyalty points failure.
 *
 * @property sitecoreName the sitecore given name of the reason for point failure
 * @property codes service error codes mapped to the failure reason
 */
public enum class LoyaltyPointsFailureReason(public val sitecoreName: String, vararg val codes: Int) {
    /**
     * Also the result for null or unlisted codes. Lookup takes the first entry holding a code, so
     * entry order matters.
     */
    EarnFailed("Scan-Receipt-Generic-Error", 307),
    PegsAlreadyEarned("Scan-Receipt-Already-Earned-Error", 601),
    DailyLimitReached("Scan-Receipt-Day-Limit-Error", 608),
    /**
     * Shares its sitecore name with PegsAlreadyEarned, so that name alone cannot tell the two
     * apart.
     */
    LoyaltyAlreadyAwarded("Scan-Receipt-Already-Earned-Error", 303),
    ReceiptIdFormatInvalid("Scan-Receipt-Not-Found-Error", 301, 302),
    TransactionExpired("Scan-Receipt-30-Day-Limit-Error", 306),
    EnrollmentAfterTransactionDate("Scan-Receipt-Account-Creation-Error", 308),
}
