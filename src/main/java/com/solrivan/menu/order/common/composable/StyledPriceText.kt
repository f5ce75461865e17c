package com.solrivan.menu.order.common.composable

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * Renders text like "$14.99 | Extra lettuce" with the leading price bolded and the pipe removed.
 * If the text does not start with a price, renders the text normally.
 */
@Composable
fun StyledPriceText(
    fullText: String,
    modifier: Modifier = Modifier
) {
    // Anchored at the start, so a price later in the text is ignored. "$14.9" matches only "$14",
    // leaving ".9" in the notes.
    val priceRegex = Regex("""^\$\d+(?:\.\d{2})?""")
    val matchResult = priceRegex.find(fullText)

    val annotatedString = buildAnnotatedString {
        if (matchResult != null) {
            val price = matchResult.value
            // Every pipe is removed, not just the separator. "$14.99 | Extra lettuce" gives price
            // "$14.99" and notes "Extra lettuce".
            val notes = fullText.removePrefix(price).replace("|", "").trim()

            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(price)
            }
            // A bare price renders without trailing spaces.
            if (notes.isNotEmpty()) {
                append("  ")
                append(notes)
            }
        } else {
            append(fullText)
        }
    }

    Text(
        text = annotatedString,
        modifier = modifier,
        color = MaterialTheme.colors.onPrimary,
        style = MaterialTheme.typography.body2
    )
}
