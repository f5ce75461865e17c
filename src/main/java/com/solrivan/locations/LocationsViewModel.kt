package com.solrivan.locations

import com.solrivan.services.model.location.Location
import com.google.android.gms.maps.model.LatLng

private const val SELECTED_SEARCH_TAB_KEY = "selectedSearchTab"

/**
 * Builds a new Maps LatLng on every access; the value is not cached.
 */
val Location.asLatLng: LatLng
    get() = LatLng(latitude, longitude)
