/*
 * Models a loyalty points request body that kotlinx.serialization encodes under fixed serial
 * names, holding a type, a numeric value, a channel, two optional sub-channel strings and a
 * product list.
 */
package com.solrivan.services.entities.loyalty.request

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The opt-in is required because EncodeDefault is experimental API; productArray has no default,
 * so every caller must supply it, even as an empty list.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class LoyaltyGetPointsRequest(
    @SerialName("type")
    val type: String,
    @SerialName("value")
    val value: Double,
    @SerialName("channel")
    val channel: String,
    // Null optional fields are left out of the encoded output
    @SerialName("subChannel")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val subChannel: String? = null,
    @SerialName("subChannelDetail")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val subChannelDetail: String? = null,
    @SerialName("productArray")
    val productArray: List<LoyaltyGetPointsProduct>,
)
