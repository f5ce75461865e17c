package com.solrivan.order.start.destination

import android.net.Uri
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink

import com.solrivan.domain.extension.toEncodedJson
import com.solrivan.navigation.Destination
import com.solrivan.services.model.location.Location

object OrderStartDestination : Destination {
    private const val ROUTE_NAME = "startOrder"
    const val ARG_STORE = "store"
    const val ARG_VENDOR_ID = "vendorId"
    const val ARG_CATEGORY_NAME = "categoryName"
    /**
     * This has the same key as ARG_MENU_CATALOG, so the deep-link path segment and the route query
     * both fill one argument.
     */
    const val ARG_PRODUCT_CATALOG = "menuCatalog"
    const val ARG_CATEGORY_SECONDARY = "categorySecondary"
    const val ARG_CATEGORY_TERTIARY = "categoryTertiary"
    const val ARG_CHAIN_PRODUCT_ID = "storeProductId"
    const val ARG_MENU_CATALOG = "menuCatalog"
    const val ARG_RESTART_ORDER = "restartOrder"

    /**
     * Every argument is a query placeholder, so a caller can supply any subset.
     */
    override fun route(): String {
        return "$ROUTE_NAME?" +
            "$ARG_STORE={$ARG_STORE}&" +
            "$ARG_CATEGORY_NAME={$ARG_CATEGORY_NAME}&" +
            "$ARG_VENDOR_ID={$ARG_VENDOR_ID}&" +
            "$ARG_CHAIN_PRODUCT_ID={$ARG_CHAIN_PRODUCT_ID}&" +
                "$ARG_MENU_CATALOG={$ARG_MENU_CATALOG}&" +
                "$ARG_CATEGORY_SECONDARY={$ARG_CATEGORY_SECONDARY}&" +
                "$ARG_CATEGORY_TERTIARY={$ARG_CATEGORY_TERTIARY}&" +
                "$ARG_RESTART_ORDER={$ARG_RESTART_ORDER}"
    }

    /**
     * The literal "product" segment separates the second pattern from the first. Shorter patterns
     * allow links with fewer path segments.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink {
                uriPattern = "sampleapp://order/{$ARG_PRODUCT_CATALOG}/{$ARG_CATEGORY_NAME}/{$ARG_CHAIN_PRODUCT_ID}"
            },
            navDeepLink {
                uriPattern = "sampleapp://order/{$ARG_PRODUCT_CATALOG}/{$ARG_CATEGORY_NAME}/product/{$ARG_CHAIN_PRODUCT_ID}"
            },
            navDeepLink {
                uriPattern = "sampleapp://order/{$ARG_PRODUCT_CATALOG}/{$ARG_CATEGORY_NAME}"
            },
            navDeepLink {
                uriPattern = "sampleapp://order/{$ARG_PRODUCT_CATALOG}"
            }
        )

    /**
     * Constructs the route with the provided arguments.
     * @param store The location of the store.
     * @param vendorId The vendor ID associated with the order.
     * @param catalog The product catalog for the order.
     * @param categoryName The name of the primary category.
     * @param secondaryCategory The name of the secondary category.
     * @param tertiaryCategory The name of the tertiary category.
     * @param chainProductId The chain-specific product ID.
     * @param restartOrder Whether in progress order should be restarted.
     */
    fun orderStartRoute(
        store: Location? = null,
        vendorId: String? = null,
        catalog: String? = null,
        categoryName: String? = null,
        secondaryCategory: String? = null,
        tertiaryCategory: String? = null,
        chainProductId: String? = null,
        restartOrder: Boolean = false,
    ): String {
        // Each pair ends with "&" so the next can be appended directly. For example,
        // orderStartRoute(categoryName = "Breakfast") gives
        // "startOrder?categoryName=Breakfast&restartOrder=false&".
        return buildString {
            append("$ROUTE_NAME?")

            // The store travels as JSON produced by toEncodedJson.
            store?.let { append("$ARG_STORE=${it.toEncodedJson()}&") }
            vendorId?.let { append("$ARG_VENDOR_ID=$vendorId&") }
            catalog?.let { append("&$ARG_PRODUCT_CATALOG=$catalog&") }
            categoryName?.let { append("$ARG_CATEGORY_NAME=${Uri.encode(it)}&") }
            secondaryCategory?.let { append("$ARG_CATEGORY_SECONDARY=${Uri.encode(it)}&") }
            tertiaryCategory?.let { append("$ARG_CATEGORY_TERTIARY=${Uri.encode(it)}&") }

            chainProductId?.let { append("$ARG_CHAIN_PRODUCT_ID=$it&") }

            // This is always appended, even when false. Null arguments are left out entirely.
            append("$ARG_RESTART_ORDER=$restartOrder&")
        }
    }
}
