/*
 * Builds the navigation routes for the store details screen. route() is the pattern registered
 * with both optional arguments, and each create function fills one of them.
 */
package com.solrivan.destination

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.solrivan.domain.extension.toEncodedJson
import com.solrivan.navigation.Destination
import com.solrivan.services.model.location.Location

/**
 * A store's details, opened with the whole store (as encoded JSON) or with its vendor id only.
 */
object StoreDetailsDestination : Destination {
    private const val ROUTE = "storeDetails"
    const val ARG_STORE_OBJECT = "storeObject"
    const val ARG_STORE_VENDOR_ID = "storeVendorId"

    /**
     * Both placeholders sit in the query, so a route that sets one of them, or neither, still
     * matches.
     */
    override fun route() = "$ROUTE?$ARG_STORE_OBJECT={$ARG_STORE_OBJECT}&$ARG_STORE_VENDOR_ID={$ARG_STORE_VENDOR_ID}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument(ARG_STORE_OBJECT) { type = NavType.StringType; nullable = true },
            navArgument(ARG_STORE_VENDOR_ID) { type = NavType.StringType; nullable = true },
        )

    fun createStoreDetailsRoute(location: Location): String =
        "$ROUTE?$ARG_STORE_OBJECT=${location.toEncodedJson()}"

    /**
     * Uri.encode escapes the id, so "A 12" becomes "A%2012". A null id yields the bare route with
     * no arguments.
     */
    fun createStoreDetailsRoute(vendorId: String?): String =
        vendorId?.let { "$ROUTE?$ARG_STORE_VENDOR_ID=${Uri.encode(it)}" } ?: ROUTE
}
