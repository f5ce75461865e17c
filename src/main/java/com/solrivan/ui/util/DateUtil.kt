/*
 * Parses nullable date strings to LocalDate, logging failures and returning null.
 */
package com.solrivan.ui.util

import com.diamondedge.logging.logging
import java.time.LocalDate

private val logger = logging()

fun String?.safeParseLoyaltyDate(): LocalDate? {
    return this?.let {
        try {
            // Only the ten-character yyyy-MM-dd prefix is parsed, so any time part after it is
            // ignored.
            LocalDate.parse(it.take(10))
        } catch (e: Exception) {
            logger.e(e) { "Failed to parse loyalty date $it" }
            null
        }
    }
}
