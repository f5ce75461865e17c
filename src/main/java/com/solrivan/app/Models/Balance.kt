/*
 * Holds a balance result: amounts, a success flag and an untyped message.
 */
package com.solrivan.app.Models

data class Balance(
    var balance: Double,
    val message: Any,
    val success: Boolean,
    var currentBalance: Double
)
