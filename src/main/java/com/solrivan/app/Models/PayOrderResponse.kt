/*
 * Holds a payment outcome: success flag, error texts, amounts, receipt details, and the order's
 * item and payment lines.
 */
package com.solrivan.app.Models

import java.io.Serializable

/**
 * Java serialization of an instance also serializes each element of both lists.
 */
data class PayOrderResponse(
    val DetailedErrorMessage: String,
    val ErrorMessage: String,
    val Gratuity: Double,
    val GrossAmount: Double,
    val NetAmountWithNoTax: Double,
    val OrderCode: String,
    val OrderLines: List<OrderLine>,
    val OrderReceipt: String,
    val PaymentLines: List<PaymentLine>,
    val ReceiptNumber: String,
    val Store: String,
    val Success: Boolean,
    val Tax: Double,
    val TransactionDateLocal: String,
    val TransactionDateUTC: String
) : Serializable{


    }
