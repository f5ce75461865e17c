/*
 * Serializable holder for an offer's menu tags, empty by default.
 */
package com.solrivan.services.model.loyalty

import kotlinx.serialization.Serializable

/**
 * The default lets decoding succeed when menuTag is absent.
 */
@Serializable
data class OfferMetadata(
    val menuTag: List<String> = emptyList()
)
