/*
 * Holds one feature flag's name together with its boolean value.
 */
package com.solrivan.featureflags.ui

data class FeatureFlagInfo(
    val flag: String,
    val value: Boolean,
)
