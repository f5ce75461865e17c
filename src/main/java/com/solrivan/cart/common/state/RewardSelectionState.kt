package com.solrivan.cart.common.state

/**
 * Tracks the user's selection of a reward tile checkbox.
 *
 * [NO_USER_SELECTION]: The user has not interacted with the reward checkbox.
 * [USER_SELECTED]: The reward tile checkbox was checked by user.
 * [USER_UNSELECTED]: The reward tile checkbox was unchecked by user.
 */
enum class RewardSelectionState {
    /**
     * Kept apart from USER_UNSELECTED so an untouched checkbox can be told from one the user
     * unchecked.
     */
    NO_USER_SELECTION,
    USER_SELECTED,
    USER_UNSELECTED
}
