/*
 * One amount with its description; Serializable so PayOrderResponse's PaymentLines list can be
 * serialized.
 */
package com.solrivan.app.Models

import java.io.Serializable

data class PaymentLine(
    val Amount: Double,
    val Description: String
) : Serializable
