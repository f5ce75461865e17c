/*
 * Holds one field's text and validity, and reads that text as a number of cents.
 */
package com.solrivan.checkout.common.form.tip

data class TipFormFieldState(
    val value: String = "",
    val valid: Boolean = false,
    val scrollPosition: Int? = null
) {

    val customAmount: Double
        get() = try {
            // "1250" gives 12.5. Text that does not parse as an Int, including empty text, gives
            // 0.0.
            value.toInt().toDouble() / 100
        } catch (e: NumberFormatException) {
            0.0
        }
}
