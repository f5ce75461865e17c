/*
 * Records whether the user is in a store; defaults to outside, no store.
 */
package com.solrivan.domain.entities.location

data class GeofenceState(val inStore: Boolean = false, val storeId: String? = null)
