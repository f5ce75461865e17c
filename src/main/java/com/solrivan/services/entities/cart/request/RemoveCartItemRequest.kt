/*
 * Serializable request body that names one cart line to remove by id.
 */
package com.solrivan.services.entities.cart.request

import kotlinx.serialization.Serializable

@Serializable
data class RemoveCartItemRequest(val cartLineId: String)
