/*
 * Shows a digits-only tip as an amount whose last two digits are the fraction, using the default
 * locale's grouping, decimal and zero symbols. The offset mapping keeps the cursor at the end of
 * the text in both directions.
 */
package com.solrivan.checkout.common.form.tip

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import java.text.DecimalFormat

private const val NUMBER_OF_DECIMALS = 2

fun customTipVisualTransformation(text: AnnotatedString): TransformedText {
    val symbols = DecimalFormat().decimalFormatSymbols
    val groupingSeparator = symbols.groupingSeparator
    val decimalSeparator = symbols.decimalSeparator
    val zeroDigit = symbols.zeroDigit

    val textToModify = text.text

    // Splits all but the last two digits into groups of three from the right by reversing,
    // chunking and reversing back. With comma grouping, "1234567" gives "12,345". When there are
    // no integer digits, the zero digit is used.
    val intPart =
        textToModify.dropLast(NUMBER_OF_DECIMALS).reversed().chunked(3).joinToString(
            groupingSeparator.toString()
        ).reversed().ifEmpty {
            zeroDigit.toString()
        }

    val fractionPart = textToModify.takeLast(NUMBER_OF_DECIMALS).run {
        // Left-pads a short tail with zero digits, so "5" is shown as "0.05".
        if (this.length != NUMBER_OF_DECIMALS) {
            (0 until NUMBER_OF_DECIMALS - this.length).map { zeroDigit }.joinToString(
                ""
            ) + this
        } else {
            this
        }
    }

    val modifiedText = intPart + decimalSeparator + fractionPart

    val modifiedAnnotatedString =
        AnnotatedString(modifiedText, text.spanStyles, text.paragraphStyles)

    val offsetMapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int = modifiedText.length

        override fun transformedToOriginal(offset: Int): Int = textToModify.length
    }


    return TransformedText(modifiedAnnotatedString, offsetMapping)
}
