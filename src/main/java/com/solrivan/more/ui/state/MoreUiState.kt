/*
 * Holds an immutable snapshot for the More screens. The defaults describe a signed-out user, a
 * CLOSED meal, no feature flags, no loyalty account and no URL.
 */
package com.solrivan.more.ui.state

import com.solrivan.domain.entities.datetime.Meal
import com.solrivan.services.model.loyalty.LoyaltyAccount
import com.solrivan.ui.UiState

data class MoreUiState(
    val loyaltyAccount: LoyaltyAccount? = null,
    val isLoggedIn: Boolean = false,
    val isSigningIn: Boolean = false,
    val meal: Meal = Meal.CLOSED,
    val featureFlags: Map<String, Boolean> = mapOf(),
    val quabeVioUrl: String? = null
) : UiState
