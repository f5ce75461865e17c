/*
 * Sets the cart's wanted pickup time by parsing an ISO string, building a request, posting it as
 * JSON to the time-wanted route and returning the parsed order response.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.Router
import com.solrivan.services.entities.cart.request.SetPickupTimeRequest
import com.solrivan.services.entities.cart.request.toTimeWanted
import com.solrivan.services.model.cart.CartOrderResponse
import com.solrivan.services.model.menu.CartMenuType
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal suspend fun CartRepositoryImpl.requestSetPickupTime(
    timeWantedIso: String,
    cartMenuType: CartMenuType,
): CartOrderResponse {
    val time = timeWantedIso.toTimeWanted()
    // The same parsed time goes into the catering field only when hasCater is true and into the
    // food field only when hasEat is true, so a menu type with one flag set leaves the other field
    // null.
    val request =
        SetPickupTimeRequest(
            caterTimeWanted = time.takeIf { cartMenuType.hasCater },
            foodTimeWanted = time.takeIf { cartMenuType.hasEat },
        )
    return httpClient
        .post(routes.getUrl(Router.Cart.TIME_WANTED)) {
            contentType(ContentType.Application.Json)
            setBody(request)
        }.orderResponseBody()
}
