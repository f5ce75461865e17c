/*
 * Holds one nullable string; with no default, the value key must appear in input, though it may be
 * null.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class Value(val value: String?)
