/*
 * Gathers the string names of feature flags as compile-time constants, so code can refer to each
 * flag by one shared name instead of repeating a literal.
 */
package com.solrivan.domain.entities

/** Collection of feature flag keys. **/
object FeatureFlagKey {
    /**
     * Being const, each value is inlined into the code that uses it, so changing a string here
     * only takes effect where that code is recompiled.
     */
    const val APPTENTIVE_ENABLED = "apptentiveEnabled"
    const val APPTENTIVE_FEEDBACK_LINK = "apptentiveFeedbackLink"
    const val FAVORITES = "favorites"
    const val FEATURE_FLAGS_READ_ONLY = "featureFlagsReadOnly"
    const val GIFT_CARD = "giftCard"
    const val GOOGLE_PAY = "googlePay"
    /**
     * The value here does not follow the constant's name, so lookups must use this string exactly
     * as given.
     */
    const val LOG_ROCKET = "braveMex"
    const val LOYALTY_LEDGER = "loyaltyLedger"
    const val LOYALTY_TRANSACTION_LIMIT = "loyaltyTransactionLimit"
    const val MAINTENANCE_MODE = "maintenanceMode"
    const val MISSING_PEG_DIALOG = "missingPegDialog"
    const val MISSING_PEG_IN_STORE = "missingPegInStore"
    const val MISSING_PEG_ONLINE_ORDER = "missingPegOnlineOrder"
    const val MOCK_FAVORITES = "mockFavorites"
    const val MOCK_ORDER_HISTORY = "mockOrderHistory"
    const val ORDER_HISTORY = "orderHistory"
    const val POWERED_BY_AO = "aoPowered"
    const val REDEMPTION_ENGINE_V2_ENABLED = "isRedemptionEngineV2Enabled"
    const val REWARD_DONATE_ENABLED = "rewardDonateEnabled"
    const val REWARD_GAME_ACTIVE = "rewardGameActive"
    /**
     * This key is distinct from LOYALTY_TRANSACTION_LIMIT: the two constants map to different
     * strings, "showLoyaltyTransactionLimit" and "loyaltyTransactionLimit".
     */
    const val SHOW_LOYALTY_LIMIT = "showLoyaltyTransactionLimit"
    const val SHOW_ONE_TRUST = "showOneTrust"
    const val SWEEPSTAKES = "sweepstakes"
    const val TOKEN_EX = "tokenEx"
    const val TWO_FACTOR_AUTH = "twoFactorAuth"
}
