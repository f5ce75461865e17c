@file:JvmName("StoreDisplayDetailsKt")

package com.solrivan.ui.composable.location

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.solrivan.domain.entities.store.StoreLocation
import com.solrivan.services.model.location.Location as ServiceLocation

/**
 * Calculates all the [StoreDisplayDetails], remembers them, and returns them.
 */
@Composable
internal fun rememberStoreDisplayDetails(location: ServiceLocation): StoreDisplayDetails {
    val resources = LocalContext.current.resources
    // Keyed on resources as well as location, so a new Resources instance re-runs the formatting
    // of the miles string.
    return remember(location, resources) {
        StoreDisplayDetails.from(location, resources)
    }
}

/**
 * Calculates all the [StoreDisplayDetails] for the store's location, remembers them, and returns them.
 */
@Composable
internal fun rememberStoreDisplayDetails(store: StoreLocation): StoreDisplayDetails {
    // Only store.location is used; no other StoreLocation field affects the result.
    return rememberStoreDisplayDetails(store.location)
}
