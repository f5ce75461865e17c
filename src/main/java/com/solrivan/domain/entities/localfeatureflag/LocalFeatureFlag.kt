package com.solrivan.domain.entities.localfeatureflag

import kotlinx.serialization.Serializable

/**
 * this class will be used to track if a local feature is on/off
 */
@Serializable
data class LocalFeatureFlag(
    val name: String,
    val value: Boolean
)
