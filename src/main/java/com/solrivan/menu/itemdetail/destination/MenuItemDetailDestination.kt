package com.solrivan.menu.itemdetail.destination

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.solrivan.navigation.Destination
import com.solrivan.services.model.menu.Product

/**
 * A menu item's detail graph. Every argument is an optional query parameter the item view model
 * reads by name from its saved state.
 */
object MenuItemDetailDestination : Destination {
    private const val ROUTE = "menuItem"
    const val ARG_STORE_PRODUCT_ID = "storeProductId"
    const val ARG_CHAIN_PRODUCT_ID = "chainProductId"
    const val ARG_ITEM_NAME = "menuItemName"
    const val ARG_CATEGORY_PAGE_NAME = "categoryPageName"
    const val ARG_OPTION_GROUP_ID = "optionGroupId"
    const val ARG_OPTION_ID = "optionId"
    const val ARG_CART_LINE_ID = "cartLineId"
    const val ARG_MENU_CATALOG = "menuCatalog"
    const val ARG_INDEX = "index"
    const val ARG_CUSTOMIZE = "customize"

    private val argNames = listOf(
        ARG_STORE_PRODUCT_ID, ARG_CHAIN_PRODUCT_ID, ARG_ITEM_NAME, ARG_CATEGORY_PAGE_NAME,
        ARG_OPTION_GROUP_ID, ARG_OPTION_ID, ARG_CART_LINE_ID, ARG_MENU_CATALOG, ARG_INDEX, ARG_CUSTOMIZE,
    )

    override fun route(): String = ROUTE + argNames.joinToString("&", prefix = "?") { "$it={$it}" }

    override val arguments: List<NamedNavArgument>
        get() = argNames.map { name ->
            navArgument(name) { type = NavType.StringType; nullable = true }
        }

    /**
     * solrivan://menu/item/{catalog}/{chainProductId} opens an item by its chain product id.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "solrivan://menu/item/{$ARG_MENU_CATALOG}/{$ARG_CHAIN_PRODUCT_ID}" },
        )

    fun createMenuItemRoute(
        product: Product,
        isCustomize: Boolean = false,
        groupId: Long? = null,
        optionId: Long? = null,
        categoryPageName: String? = null,
        rowPosition: Int? = null,
    ): String = buildRoute(
        ARG_STORE_PRODUCT_ID to product.storeProductId,
        ARG_CHAIN_PRODUCT_ID to product.productChainId,
        ARG_ITEM_NAME to product.displayName,
        ARG_CATEGORY_PAGE_NAME to categoryPageName,
        ARG_OPTION_GROUP_ID to groupId?.toString(),
        ARG_OPTION_ID to optionId?.toString(),
        ARG_MENU_CATALOG to product.catalog.menuCatalogName,
        ARG_INDEX to rowPosition?.toString(),
        ARG_CUSTOMIZE to isCustomize.toString(),
    )

    /**
     * Opens an item already in the cart, to edit that cart line.
     */
    fun createMenuItemRoute(
        storeProductId: String,
        name: String?,
        cartLineId: String?,
        catalog: String?,
    ): String = buildRoute(
        ARG_STORE_PRODUCT_ID to storeProductId,
        ARG_ITEM_NAME to name,
        ARG_CART_LINE_ID to cartLineId,
        ARG_MENU_CATALOG to catalog,
    )

    private fun buildRoute(vararg args: Pair<String, String?>): String {
        val builder = Uri.Builder().path(ROUTE)
        args.forEach { (name, value) -> value?.let { builder.appendQueryParameter(name, it) } }
        return builder.build().toString()
    }
}
