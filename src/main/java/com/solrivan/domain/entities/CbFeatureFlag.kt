/*
 * Lists the feature flags as enum constants. Each constant implements FeatureFlag by pairing a key
 * string with defaultValue. No constant passes a second argument, so every flag here defaults to
 * false.
 */
package com.solrivan.domain.entities

@Suppress ("MagicNumber")
enum class CbFeatureFlag(override val key: String, override val defaultValue: Boolean = false) :
    FeatureFlag {
    APPTENTIVE_ENABLED("apptentiveEnabled"),
    APPTENTIVE_FEEDBACK_LINK("apptentiveFeedbackLink"),
    FAVORITES("favorites"),
    FEATURE_FLAGS_READ_ONLY("featureFlagsReadOnly"),
    GIFT_CARD("giftCard"),
    GOOGLE_PAY("googlePay"),
    LOG_ROCKET("braveMex"),
    LOYALTY_LEDGER("loyaltyLedger"),
    LOYALTY_TRANSACTION_LIMIT("loyaltyTransactionLimit"),
    MAINTENANCE_MODE("maintenanceMode"),
    MISSING_PEG_DIALOG("missingPegDialog"),
    MISSING_PEG_IN_STORE("missingPegInStore"),
    MISSING_PEG_ONLINE_ORDER("missingPegOnlineOrder"),
    MOCK_FAVORITES(
        "mockFavorites"
    ),
    MOCK_ORDER_HISTORY(
        "mockOrderHistory",
    ),
    ORDER_HISTORY("orderHistory"),
    POWERED_BY_AO("aoPowered"),
    REDEMPTION_ENGINE_V2_ENABLED("isRedemptionEngineV2Enabled"),
    REWARD_DONATE_ENABLED("rewardDonateEnabled"),
    REWARD_GAME_ACTIVE("rewardGameActive"),
    SHOW_ONE_TRUST("showOneTrust"),
    SWEEPSTAKES("sweepstakes"),
    SWEEPSTAKES_FORCED("sweepstakesForced"),
    TOKEN_EX("tokenEx"),
    TWO_FACTOR_AUTH("twoFactorAuth"),
    SHOW_LOYALTY_LIMIT("showLoyaltyTransactionLimit"),
}
