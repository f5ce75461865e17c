/*
 * Lets callers open and close a date dialog without holding it.
 */
package com.solrivan.mdc.date

interface DatePicker {
    fun show()
    fun hide()
}
