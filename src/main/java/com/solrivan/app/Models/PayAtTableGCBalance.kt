/*
 * Data holder pairing nullable reply fields with a Balance and mutable position, selection, card
 * and token values.
 */
package com.solrivan.app.Models

data class PayAtTableGCBalance(
    var position: Int,
    val sequenceNumber: String?,
    val txnTime: String?,
    val systemTraceId: String?,
    val availableBalance: String?,
    var balance: Balance,
    var isSelected:Boolean,
    var cardNumber:String,
    var cardPin:String,
    var token:String
)
