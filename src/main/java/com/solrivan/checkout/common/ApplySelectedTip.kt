package com.solrivan.checkout.common

import com.solrivan.checkout.common.state.TipOptionDetail
import java.text.NumberFormat
import java.util.Locale

/**
 * Helper function to apply selected tip states.
 *
 * This function processes the incoming tip pair and updates the tip options state.
 *
 * @param tipPair The pair of tip-related data represented as a boolean and a pair of doubles.
 *                - The first item (`Boolean`): when true, the custom option is selected even for a zero tip.
 *                - The second item (`Pair<Double, Double>`) includes:
 *                  - `first`: Represents the subtotal from which tip percentages will be calculated.
 *                  - `second`: Represents the tip amount.
 */
internal fun CheckoutViewModel.applySelectedTip(tipPair: Pair<Boolean, Pair<Double, Double>>) {
    val tipSelected: Boolean = tipPair.first
    val tip: Double = tipPair.second.second
    val subTotal: Double = tipPair.second.first
    val currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US)

    // Example: a 40.00 subtotal gives 6.00, 7.20 and 8.00, formatted as US dollars.
    val basePercentages = listOf(15, 18, 20).map { percent ->
        val raw = subTotal * percent / 100
        TipOptionDetail.Percentage(
            percentage = percent,
            displayAmount = currencyFormatter.format(raw),
            isSelected = raw.withinCent(tip)
        )
    }

    val anySelected = basePercentages.any { it.isSelected }
    // Custom is offered only when no percentage matches; with the flag true, a zero tip still
    // selects it.
    val shouldShowCustom = anySelected.not() && (tip > 0 || tipSelected)
    val customTipAmount = if (shouldShowCustom) tip else null
    // The formatted text is empty whenever custom is not shown.
    val customFormatted = customTipAmount?.let(currencyFormatter::format).orEmpty()
    val customOption = TipOptionDetail.Custom(
        amount = customTipAmount,
        displayAmount = customFormatted,
        isSelected = customTipAmount != null
    )

    // The custom option always comes last, after the three percentages.
    val newTipOptions = basePercentages + customOption

    setState {
        copy(tipOptions = newTipOptions)
    }
}
