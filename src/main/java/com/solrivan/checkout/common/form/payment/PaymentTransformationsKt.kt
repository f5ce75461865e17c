/*
 * Formats payment input for display in Compose: card and gift card numbers gain a space after each
 * full group of four except at the end, and expiry text gains a slash after the month. Each
 * function pairs the display text with an OffsetMapping so cursor positions translate both ways.
 */
package com.solrivan.checkout.common.form.payment

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

fun cardNumberTransformation(text: AnnotatedString): TransformedText {
    val offsetMapping = object : OffsetMapping {
        // Each full group of four before the cursor adds one space, so raw offset 6 shows at 7.
        override fun originalToTransformed(offset: Int): Int {
            return when {
                offset <= 4 -> offset
                offset <= 8 -> offset + 1
                offset <= 12 -> offset + 2
                else -> offset + 3
            }
        }
        // Inverse mapping: displayed offset 9, just past "1234 5678", maps back to raw offset 8.
        override fun transformedToOriginal(offset: Int): Int {
            return when {
                offset <= 4 -> offset
                offset <= 9 -> offset - 1
                offset <= 14 -> offset - 2
                else -> offset - 3
            }
        }
    }
    val trimmed = text.text
    // The (?!$) lookahead skips the final group, so "12345678" becomes "1234 5678" without a
    // trailing space.
    val transformed = trimmed.replace(Regex(".{4}(?!$)"), "$0 ")
    return TransformedText(AnnotatedString(transformed), offsetMapping)
}

fun giftCardNumberTransformation(text: AnnotatedString): TransformedText {
    val offsetMapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            return when {
                offset <= 4 -> offset
                offset <= 8 -> offset + 1
                offset <= 12 -> offset + 2
                // Gift card numbers allow a fourth space, shifting raw offsets past 16 by four.
                offset <= 16 -> offset + 3
                else -> offset + 4
            }
        }
        override fun transformedToOriginal(offset: Int): Int {
            return when {
                offset <= 4 -> offset
                offset <= 9 -> offset - 1
                offset <= 14 -> offset - 2
                offset <= 19 -> offset - 3
                else -> offset - 4
            }
        }
    }
    val trimmed = text.text
    val transformed = trimmed.replace(Regex(".{4}(?!$)"), "$0 ")
    return TransformedText(AnnotatedString(transformed), offsetMapping)
}

fun cardExpiryTransformation(text: AnnotatedString): TransformedText {
    val offsetMapping = object : OffsetMapping {
        // Offsets from 2 on shift past the slash; anything beyond 4 clamps to 5, the end of
        // "MM/YY".
        override fun originalToTransformed(offset: Int): Int {
            return when {
                offset < 2 -> offset
                offset <= 4 -> offset + 1
                else -> 5
            }
        }
        override fun transformedToOriginal(offset: Int): Int {
            return when {
                offset <= 2 -> offset
                offset <= 5 -> offset - 1
                else -> 4
            }
        }
    }

    var out = ""

    // Only the first four raw characters are displayed; extra input is hidden.
    val trimmed = if (text.text.length >= 4) text.text.substring(IntRange(0, 3)) else text.text

    for (i in trimmed.indices) {
        out += trimmed[i]
        // So "1225" shows as "12/25" and "12" shows as "12/".
        if (i == 1) out += "/"
    }
    return TransformedText(AnnotatedString(out), offsetMapping)
}
