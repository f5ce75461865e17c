/*
 * One-off cart UI events: a service error carrying its message, plus two reward-selection error
 * signals.
 */
package com.solrivan.cart.common.state

import com.solrivan.ui.UiEffect

sealed interface CartUiEffect : UiEffect {

    data class ShowServiceError(val message: String) : CartUiEffect

    data object ShowCloseRewardSelectionError : CartUiEffect

    data object ShowRetryRewardSelectionError : CartUiEffect
}
