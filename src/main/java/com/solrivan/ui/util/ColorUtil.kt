/*
 * Parses a color string into a Compose Color, giving null for null, blank or unparsable input.
 */
package com.solrivan.ui.util

import androidx.compose.ui.graphics.Color

fun Color.Companion.fromString(colorString: String?): Color? {
    return if (colorString.isNullOrBlank()) {
        null
    } else {
        try {
            // parseColor accepts #RRGGBB, #AARRGGBB and certain color names, and throws
            // IllegalArgumentException otherwise.
            val parsedColor = android.graphics.Color.parseColor(colorString)
            Color(parsedColor)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
