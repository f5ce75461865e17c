package com.solrivan.services.model.cart

/**
 * Used to represent scenarios that could occur in the reward selection process
 * */
enum class RewardSelectionError {
    /**
     * Each value pairs a reset or refire step with the call that failed.
     */
    RESET_CALCULATE_REDEEM_POINTS_ERROR,
    REFIRE_CALCULATE_REDEEM_POINTS_ERROR,
    RESET_SET_LOYALTY_DATA_ERROR,
    REFIRE_SET_LOYALTY_DATA_ERROR,
}
