/*
 * Converts coordinates to a Maps LatLng and gives haversine great-circle distances in kilometres
 * on a sphere of radius R.
 */
@file:JvmName("HasLatLngKt")

package com.solrivan.domain.entities.location

import com.solrivan.services.model.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private const val R = 6372.8 // In kilometers

val HasLatLng.asLatLng
    get() = LatLng(lat, lng)

/**
 * Haversine calculate distance between two coordinates
 */
fun HasLatLng.distanceTo(destination: HasLatLng): Double {
    // Differences are taken before conversion, so inputs are expected in degrees.
    val dLat = Math.toRadians(destination.lat - lat)
    val dLon = Math.toRadians(destination.lng - lng)

    val originLat = Math.toRadians(lat)
    val destinationLat = Math.toRadians(destination.lat)

    val a = sin(dLat / 2).pow(2.0) + sin(dLon / 2).pow(2.0) * cos(originLat) * cos(destinationLat)
    // c is the central angle in radians; one degree of latitude apart yields about 111.2 km.
    val c = 2 * asin(sqrt(a))
    return R * c
}

fun Location.distanceTo(destination: HasLatLng): Double {
    return LocationLatLng(this).distanceTo(destination)
}
