package com.solrivan.services.entities.loyalty.request

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Request data class for enrolling a user in the loyalty program.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class LoyaltyEnrollRequestDto(
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val email: String? = null,
    val firstName: String,
    val lastName: String,
    val mobilePhone: String,
    var channel: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val birthDate: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val unsubscribed: Boolean? = null
)
