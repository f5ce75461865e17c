/*
 * Serializable request body holding optional catering and food pickup times.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * EncodeDefault writes both fields even when left null, since default values are otherwise skipped
 * during encoding.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class SetPickupTimeRequest(
    @EncodeDefault
    val caterTimeWanted: TimeWanted? = null,
    @EncodeDefault
    val foodTimeWanted: TimeWanted? = null
)
