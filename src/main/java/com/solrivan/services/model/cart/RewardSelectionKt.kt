@file:JvmName("RewardSelectionKt")

package com.solrivan.services.model.cart

// A missing selection counts as no selection.
fun RewardSelection?.isNoSelection(): Boolean =
    this == null || this == RewardSelection.NO_REWARD_SELECTION
