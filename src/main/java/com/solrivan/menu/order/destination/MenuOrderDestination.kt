package com.solrivan.menu.order.destination

import android.net.Uri
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.solrivan.domain.extension.toEncodedJson
import com.solrivan.navigation.Destination
import com.solrivan.services.model.location.Location

object MenuOrderDestination : Destination {
    /**
     * Each argument is a query placeholder, so a route may leave out any of them, for example when
     * it comes from a deep link that only sets a catalog.
     */
    override fun route() = "${ROUTE_NAME}?$ARG_STORE_LOCATION={$ARG_STORE_LOCATION}&$ARG_CATEGORY_NAME={$ARG_CATEGORY_NAME}&$ARG_PRODUCT_CHAIN_ID={$ARG_PRODUCT_CHAIN_ID}&$ARG_ORDER_STARTED={$ARG_ORDER_STARTED}&$ARG_MENU_CATALOG={$ARG_MENU_CATALOG}&$ARG_CATEGORY_SECONDARY={$ARG_CATEGORY_SECONDARY}&$ARG_CATEGORY_TERTIARY={$ARG_CATEGORY_TERTIARY}"

    override val deepLinks: List<NavDeepLink> = listOf(
        navDeepLink {
            uriPattern = "solrivan://menu/{$ARG_MENU_CATALOG}"
        },
        navDeepLink {
            uriPattern = "solrivan://menu/{$ARG_MENU_CATALOG}/{$ARG_CATEGORY_NAME}"
        },
        navDeepLink {
            uriPattern = "solrivan://menu/{$ARG_MENU_CATALOG}/{$ARG_CATEGORY_NAME}/product/{$ARG_PRODUCT_CHAIN_ID}"
        },
        navDeepLink {
            uriPattern =
                "solrivan://menu/{$ARG_MENU_CATALOG}/{$ARG_CATEGORY_NAME}/{$ARG_CATEGORY_SECONDARY}"
        },
        navDeepLink {
            uriPattern =
                "solrivan://menu/{$ARG_MENU_CATALOG}/{$ARG_CATEGORY_NAME}/{$ARG_CATEGORY_SECONDARY}/product/{$ARG_PRODUCT_CHAIN_ID}"
        },
        navDeepLink {
            uriPattern =
                "solrivan://menu/{$ARG_MENU_CATALOG}/{$ARG_CATEGORY_NAME}/{$ARG_CATEGORY_SECONDARY}/{$ARG_CATEGORY_TERTIARY}"
        },
        navDeepLink {
            uriPattern =
                "solrivan://menu/{$ARG_MENU_CATALOG}/{$ARG_CATEGORY_NAME}/{$ARG_CATEGORY_SECONDARY}/{$ARG_CATEGORY_TERTIARY}/product/{$ARG_PRODUCT_CHAIN_ID}"
        }
    )

    /**
     * These names are used in the template, the deep link patterns and orderRoute, so changing one
     * changes the key in all three.
     */
    const val ROUTE_NAME = "order"
    const val ARG_STORE_LOCATION = "storeLocation"
    const val ARG_CATEGORY_NAME = "categoryName"
    const val ARG_CATEGORY_SECONDARY = "categorySecondary"
    const val ARG_CATEGORY_TERTIARY = "categoryTertiary"
    const val ARG_PRODUCT_CHAIN_ID = "productChainId"
    const val ARG_ORDER_STARTED = "orderStarted"
    const val ARG_MENU_CATALOG = "menuCatalog"

    fun orderRoute(
        storeLocation: Location? = null,
        orderStarted: Boolean? = null,
        catalog: String? = null,
        categoryName: String? = null,
        secondaryCategory: String? = null,
        tertiaryCategory: String? = null,
        chainProductId: String? = null
    ): String {
        // The builder has no scheme or authority, so the result is a relative string such as
        // "order?orderStarted=true&menuCatalog=main" for orderStarted=true and catalog="main".
        val uriBuilder = Uri.Builder()
        uriBuilder.path(ROUTE_NAME)
        // A null argument adds no parameter at all. It is not written as an empty value.
        storeLocation?.let {
            uriBuilder.appendQueryParameter(
                ARG_STORE_LOCATION,
                storeLocation.toEncodedJson()
            )
        }
        orderStarted?.let {
            uriBuilder.appendQueryParameter(
                ARG_ORDER_STARTED,
                orderStarted.toString()
            )
        }
        catalog?.let {
            uriBuilder.appendQueryParameter(ARG_MENU_CATALOG, it)
        }
        categoryName?.let {
            uriBuilder.appendQueryParameter(ARG_CATEGORY_NAME, it)
        }
        secondaryCategory?.let {
            uriBuilder.appendQueryParameter(ARG_CATEGORY_SECONDARY, it)
        }
        tertiaryCategory?.let {
            uriBuilder.appendQueryParameter(ARG_CATEGORY_TERTIARY, it)
        }
        chainProductId?.let {
            uriBuilder.appendQueryParameter(ARG_PRODUCT_CHAIN_ID, it)
        }
        return uriBuilder.build().toString()
    }
}
