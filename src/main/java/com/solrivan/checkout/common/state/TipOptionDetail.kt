/*
 * Describes one tip choice for display, either a fixed percentage or a custom amount, each with
 * its formatted label and selection flag.
 */
package com.solrivan.checkout.common.state

sealed interface TipOptionDetail {
    val displayAmount: String
    val isSelected: Boolean

    data class Percentage(
        val percentage: Int,
        override val displayAmount: String,
        override val isSelected: Boolean,
    ) : TipOptionDetail

    data class Custom(
        val amount: Double?,
        override val displayAmount: String,
        override val isSelected: Boolean, // Tracks if this custom option is selected
    ) : TipOptionDetail
}
