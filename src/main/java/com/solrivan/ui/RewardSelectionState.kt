package com.solrivan.ui

// This indicates the reward selection that the user has done
enum class RewardSelectionState {
    NO_USER_SELECTION,     // User has not made a selection
    USER_SELECTED,         // User has selected a reward
    /**
     * Differs from NO_USER_SELECTION: an earlier choice was explicitly removed.
     */
    USER_UNSELECTED        // User has unselected a reward
}
