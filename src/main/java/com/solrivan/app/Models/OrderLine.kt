/*
 * Serializable data holder for one order line: amount, description and quantity.
 */
package com.solrivan.app.Models

import java.io.Serializable

data class OrderLine(
    val Amount: Double,
    val Description: String,
    val Quantity: Double
):Serializable
