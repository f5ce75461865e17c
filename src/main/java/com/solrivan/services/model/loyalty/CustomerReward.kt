/*
 * Holds one loyalty reward as an immutable value that kotlinx.serialization can encode and decode.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "description" fills descriptionText, and expirationDate may be missing because it
 * defaults to null. Every other property has no default, so decoding fails if its key is absent.
 */
@Serializable
data class CustomerReward(
    val id: Long,
    val name: String,
    val points: Int,
    val createdAt: String,
    val updatedAt: String,
    val status: Boolean,
    val cost: String,
    val tiersRequired: Boolean,
    val posCode: String,
    val externalId: String,
    @SerialName("description")
    val descriptionText: String,
    val imageUrl: String,
    val instructions: String,
    val posInstructions: String,
    val rewardType: String,
    val expirationDate: String? = null,
    val pointsToRedeem: Int,
)
