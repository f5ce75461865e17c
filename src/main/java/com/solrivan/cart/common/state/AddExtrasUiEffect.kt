/*
 * One-off effect reporting that the maximum quantity it carries was exceeded.
 */
package com.solrivan.cart.common.state

import com.solrivan.ui.UiEffect

sealed interface AddExtrasUiEffect : UiEffect {
    data class MaximumQuantityExceeded(val maximumQuantity: Int) : AddExtrasUiEffect
}
