package com.solrivan.menu.itemdetail.destination

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.solrivan.navigation.Destination
import com.solrivan.services.model.menu.Product

/**
 * Route of the menu item graph. Every argument is an optional query parameter, read by
 * MenuItemViewModel from its saved state under the same keys.
 */
object MenuItemDetailDestination : Destination {

    const val ROUTE_NAME = "menuItem"
    const val ARG_STORE_PRODUCT_ID = "storeProductId"
    const val ARG_CHAIN_PRODUCT_ID = "chainProductId"
    const val ARG_MENU_ITEM_NAME = "menuItemName"
    const val ARG_CUSTOMIZE = "customize"
    const val ARG_OPTION_GROUP_ID = "optionGroupId"
    const val ARG_OPTION_ID = "optionId"
    const val ARG_CART_LINE_ID = "cartLineId"
    const val ARG_MENU_CATALOG = "menuCatalog"
    const val ARG_CATEGORY_PAGE_NAME = "categoryPageName"
    const val ARG_INDEX = "index"

    private val argNames = listOf(
        ARG_STORE_PRODUCT_ID,
        ARG_CHAIN_PRODUCT_ID,
        ARG_MENU_ITEM_NAME,
        ARG_CUSTOMIZE,
        ARG_OPTION_GROUP_ID,
        ARG_OPTION_ID,
        ARG_CART_LINE_ID,
        ARG_MENU_CATALOG,
        ARG_CATEGORY_PAGE_NAME,
        ARG_INDEX,
    )

    override fun route(): String = "$ROUTE_NAME?" + argNames.joinToString("&") { "$it={$it}" }

    override val arguments: List<NamedNavArgument>
        get() = argNames.map { name ->
            navArgument(name) {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }
        }

    /**
     * Opens the item from a menu product; the catalog is the product's request catalog name.
     */
    fun createMenuItemRoute(
        product: Product,
        isCustomize: Boolean,
        groupId: Long? = null,
        optionId: Long? = null,
        categoryPageName: String? = null,
        rowPosition: Int? = null,
    ): String = buildRoute(
        ARG_STORE_PRODUCT_ID to product.storeProductId,
        ARG_MENU_ITEM_NAME to product.displayName,
        ARG_CUSTOMIZE to isCustomize.toString(),
        ARG_OPTION_GROUP_ID to groupId?.toString(),
        ARG_OPTION_ID to optionId?.toString(),
        ARG_MENU_CATALOG to product.catalog.requestCatalogName,
        ARG_CATEGORY_PAGE_NAME to categoryPageName,
        ARG_INDEX to rowPosition?.toString(),
    )

    /**
     * Opens an item already in the cart, for editing its cart line.
     */
    fun createMenuItemRoute(
        storeProductId: String,
        name: String,
        cartLineId: String,
        catalog: String,
    ): String = buildRoute(
        ARG_STORE_PRODUCT_ID to storeProductId,
        ARG_MENU_ITEM_NAME to name,
        ARG_CART_LINE_ID to cartLineId,
        ARG_MENU_CATALOG to catalog,
    )

    // Null values are left out; Uri.Builder percent-encodes the others.
    private fun buildRoute(vararg args: Pair<String, String?>): String {
        val uriBuilder = Uri.Builder().path(ROUTE_NAME)
        args.forEach { (name, value) -> value?.let { uriBuilder.appendQueryParameter(name, it) } }
        return uriBuilder.build().toString()
    }
}
