/*
 * Helpers that turn times, numbers and links into display values. Time formatting is cached per
 * Compose `LocalContext`: `rememberFormattedTime` reuses the cached `rememberTimeFormat` result,
 * so the formatter is rebuilt only when the context changes.
 */
package com.solrivan.ui.util

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.domain.entities.datetime.toPickerTimes
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The whole string is upper-cased first, so the result is upper-case even when nothing matches;
 * for example, "9:00 am - 5:30 pm" becomes "9 - 5:30 PM".
 */
fun String.removeOpenHoursPadding(): String {
    val values = listOf(":00 AM", ":00 PM")
    var modifiedString = this.uppercase(Locale.ROOT)
    values.forEach { value ->
        modifiedString = modifiedString.replace(value, "")
    }
    return modifiedString
}

@Composable
fun rememberTimeFormat(): DateTimeFormatter {
    val context = LocalContext.current
    return remember(context) { CbFormat.timeFormat(context) }
}

@Composable
fun List<LocalDateTime>.rememberPickupTimes(): List<TimePickerValue.Time> {
    val context = LocalContext.current
    // The picker list is recomputed only when the context or an unequal list is passed.
    return remember(context, this) { toPickerTimes(context) }
}

@Composable
fun LocalDateTime.rememberFormattedTime(): String {
    val format = rememberTimeFormat()

    return remember(format, this) {
        format.format(this)
    }
}

val Int.suffix: String
    get() {
        // This range catches 11, 12 and 13 before the last-digit check, so 12 gives "th" while 22
        // gives "nd".
        if (this in 4..20) {
            return "th"
        }

        return when (this % 10) {
            3 -> "rd"
            2 -> "nd"
            1 -> "st"
            else -> "th"
        }
    }

val Int.withSuffix: String
    get() = "$this$suffix"


/**
 * The second path segment is read as the category, for example "/shop/pizza/item" gives ("pizza",
 * null), and four segments also return the third; any other count gives two nulls.
 */
fun String.extractCategorySegment(): Pair<String?, String?> {
    val uri = Uri.parse(this)
    val segments = uri.pathSegments

    return when (segments.size) {
        3 -> Pair(segments[1], null)
        4 -> Pair(segments[1], segments[2])
        else -> Pair(null, null)
    }
}
