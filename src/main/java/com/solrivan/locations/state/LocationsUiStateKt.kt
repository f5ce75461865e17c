/*
 * Copies a camera's target latitude, longitude and zoom into MapPosition.
 */
@file:JvmName("LocationsUiStateKt")

package com.solrivan.locations.state

import com.google.android.gms.maps.model.CameraPosition

val CameraPosition.asMapPosition get() = MapPosition(target.latitude, target.longitude, zoom)
