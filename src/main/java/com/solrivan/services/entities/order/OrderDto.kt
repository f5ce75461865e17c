/*
 * Holds an order as it is read from or written to serialized JSON. Each property is mapped to a
 * PascalCase key, and nested line items, prices, addresses and store data are kept in their own
 * DTO types.
 */
package com.solrivan.services.entities.order

import com.solrivan.services.entities.cart.giftcard.response.GiftCardDetailsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, every property without a default must have its key present or
 * decoding fails, even nullable ones such as Email or OloErrors, which may hold null; properties
 * ending in "= null" may be left out. Some keys map to different property names, for example
 * CartLines to cartItems and OloStoreComponent to orderLocation.
 */
@Serializable
data class OrderDto(
    // Order Details
    @SerialName("Status") val status: String? = null,
    @SerialName("OrderNumber") val orderNumber: String? = null,
    @SerialName("OrderDate") val orderDate: String? = null,
    @SerialName("Id") val id: String,

    // Items
    @SerialName("CartLines") val cartItems: List<CartItemDto>? = null,

    // Pricing Information
    @SerialName("Price") val price: PriceDto,

    @SerialName("Adjustments") val adjustments: List<String>? = null,

    // Contact & Shipping Details
    @SerialName("Email") val email: String?,
    @SerialName("Addresses") val addresses: List<AddressDto>? = null,

    @SerialName("Shippings") val shippings: String?,
    @SerialName("Options") val options: String?,

    // OLO Integrations
    @SerialName("OloFoodStoreBasketId") val oloFoodStoreBasketId: String?,
    @SerialName("OloCateringStoreBasketId") val oloCateringStoreBasketId: String?,
    @SerialName("OloErrors") val oloErrors: String?,
    @SerialName("FoodDelivery") val foodDelivery: FoodDeliveryDto?,
    @SerialName("OloDiscount") val oloDiscount: OloDiscountDto?,

    @SerialName("UserIp") val userIp: String?,
    @SerialName("UpsellCrossSellCategories") val upsellCrossSellCategories: List<UpsellCrossSellCategoryDto>?,

    @SerialName("DisplayMessages") val displayMessages: List<String>? = null,

    @SerialName("OloStoreComponent") val orderLocation: OloStoreComponentDto? = null,
    @SerialName("GiftCardDetails") val giftCardDetails: GiftCardDetailsDto? = null
)
