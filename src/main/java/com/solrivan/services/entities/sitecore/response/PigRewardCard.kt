/*
 * Serializable card with a required id and optional fields, which default to null when absent.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class PigRewardCard(
    val id : String,
    val fields : Fields? = null
)
