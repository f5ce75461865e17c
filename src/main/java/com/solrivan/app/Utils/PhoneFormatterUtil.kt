/*
 * Inserts dashes into a bare number longer than seven characters: "5551234567" becomes
 * "555-123-4567"; the second index counts the first dash.
 */
package com.solrivan.app.Utils

object PhoneFormatterUtil {
    fun formatNumberToPhone(unformattedNumber: String): String{
        if(!unformattedNumber.contains("-") && unformattedNumber.length > 7){
            val formattedNumber = StringBuilder(unformattedNumber)
            formattedNumber.insert(3, '-')
            formattedNumber.insert(7, '-')
            return formattedNumber.toString()

        }
        return unformattedNumber
    }
}
