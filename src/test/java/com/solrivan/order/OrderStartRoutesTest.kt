/*
 * Parses the catering order-type route as a URI and checks that it carries exactly the query
 * parameters categoryName and storeProductId, with storeProductId keeping its own placeholder
 * instead of being merged into the other one.
 */
package com.solrivan.order

import android.app.Application
import android.net.Uri
import com.solrivan.order.start.common.Destinations
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderStartRoutesTest {

    @Test
    fun cateringRouteKeepsItsTwoArgumentsApart() {
        val route = Uri.parse(Destinations.OrderTypeCatering.route())
        assertEquals(setOf("categoryName", "storeProductId"), route.queryParameterNames)
        assertEquals("{storeProductId}", route.getQueryParameter("storeProductId"))
    }
}
