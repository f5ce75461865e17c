/*
 * The common shape for feature flags: a string key and a boolean defaultValue.
 */
package com.solrivan.domain.entities

interface FeatureFlag {
    val key: String
    val defaultValue: Boolean
}
