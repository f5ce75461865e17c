/*
 * Parses expiry text such as "0527" into month 5 and year 2027; a part that is too short or not
 * numeric becomes null.
 */
package com.solrivan.checkout.common.form.payment

fun String.toCcExpiry(): Pair<Int?, Int?> {
    val month = if (this.length >= 2) {
        this.substring(0, 2).toIntOrNull()
    } else {
        null
    }

    val year = if (this.length >= 4) {
        this.substring(2, 4).toIntOrNull()?.plus(2000)
    } else {
        null
    }

    return Pair(month, year)
}
