/*
 * Serializable pair of store and chain product IDs identifying a selected add-on.
 */
package com.solrivan.services.model.order

import kotlinx.serialization.Serializable

@Serializable
data class SelectedAddOnDetails(
    val storeProductId: String,
    val productChainId: String
)
