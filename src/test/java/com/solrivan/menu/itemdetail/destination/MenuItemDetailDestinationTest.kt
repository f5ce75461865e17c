package com.solrivan.menu.itemdetail.destination

import android.app.Application
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Editing a cart item opens the item graph with the cart line and the item's catalog, under the
 * keys the item view model reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuItemDetailDestinationTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun cartEditRouteCarriesTheCartLineAndCatalog() {
        val route = MenuItemDetailDestination.createMenuItemRoute(
            storeProductId = "42",
            name = "Roast Beef",
            cartLineId = "line-1",
            catalog = "eat",
        )
        val uri = Uri.parse(route)

        assertEquals(MenuItemDetailDestination.ROUTE_NAME, uri.path)
        assertEquals("42", uri.getQueryParameter(MenuItemDetailDestination.ARG_STORE_PRODUCT_ID))
        assertEquals("Roast Beef", uri.getQueryParameter(MenuItemDetailDestination.ARG_MENU_ITEM_NAME))
        assertEquals("line-1", uri.getQueryParameter(MenuItemDetailDestination.ARG_CART_LINE_ID))
        assertEquals("eat", uri.getQueryParameter(MenuItemDetailDestination.ARG_MENU_CATALOG))
        assertNull(uri.getQueryParameter(MenuItemDetailDestination.ARG_CUSTOMIZE))
    }
}
