/*
 * Holds an order's price breakdown for JSON conversion through kotlinx.serialization, mapping each
 * property to a PascalCase key.
 */
package com.solrivan.services.entities.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two tip amounts and the gift card total accept null; the other values are required.
 * Every amount is a Double, so it is subject to binary floating-point rounding.
 */
@Serializable
data class PriceDto(
    @SerialName("CurrencyCode")
    val currencyCode: String,
    @SerialName("CurrencySymbol")
    val currencySymbol: String,
    @SerialName("Total")
    val total: Double,
    @SerialName("Subtotal")
    val subtotal: Double,
    @SerialName("HandlingTotal")
    val handlingTotal: Double,
    @SerialName("ShippingTotal")
    val shippingTotal: Double,
    @SerialName("TaxTotal")
    val taxTotal: Double,
    @SerialName("TotalSavings")
    val totalSavings: Double,
    @SerialName("OloTip")
    val oloTip: Double?,
    @SerialName("OloCateringTip")
    val oloCateringTip: Double?,
    @SerialName("GiftCardTotal")
    val giftCardTotal: Double?
)
