/*
 * Formats doubles as US-dollar strings and cuts them to two decimals with ceiling or floor
 * rounding.
 */
package com.solrivan.core

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/*
 * Formats the value as a US currency string
 */
fun Double.toPrice(): String {
    val num = NumberFormat.getCurrencyInstance(Locale.US).format(this)
    return num
}

/**
 * Whole values drop the cents: 5.0 becomes $5.00 and then $5.
 */
fun Double.toAdjustedPrice() = toPrice().let { if (this == toInt().toDouble()) it.substringBefore(".") else it }

fun Double.roundOffDecimalCeiling(): Double {
    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
    df.roundingMode = RoundingMode.CEILING
    return df.format(this).toDouble()
}

fun Double.roundOffDecimalFloor(): Double {
    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
    df.roundingMode = RoundingMode.FLOOR
    return df.format(this).toDouble()
}
