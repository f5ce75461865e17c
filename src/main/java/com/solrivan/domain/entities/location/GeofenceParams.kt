/*
 * Carries a fence identifier together with a latitude and longitude.
 */
package com.solrivan.domain.entities.location

data class GeofenceParams(val fenceId: String, val latitude: Double, val longitude: Double)
