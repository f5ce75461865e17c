/*
 * Loads a user's order history from the order API and turns it into pages of orders. Requests go
 * through a copy of the base HTTP client that keeps cookies in the injected storage.
 * getMixedOrderHistory merges in the past year of loyalty events: purchase events that match a
 * guest order update its handoff type, new valid ones are appended, and reward events set the
 * rewards flag on matching orders. The merged list is then sorted newest first by its text date.
 * getRecentLocations builds on the guest-only history, and the mock flag swaps the network call
 * for decoding a bundled JSON string.
 */
package com.solrivan.services.repository

import com.solrivan.services.model.getOrThrow
import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.order.response.OrderListResponseDto
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.LoyaltyEventType
import com.solrivan.services.model.order.Order
import com.solrivan.services.model.order.OrderListPage
import com.solrivan.services.model.order.OrderLocation
import com.solrivan.services.store.shoppingcart.builder.buildCbResult
import com.diamondedge.logging.logging

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.request.get

import kotlin.time.Clock

import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.char
import kotlinx.datetime.minus
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json

internal class OrderRepositoryImpl(
    private val routes: ApiRouteProvider,
    private val cookiesStorage: ClearableCookiesStorage,
    private val loyaltyRepository: LoyaltyRepository,
    private val json: Json,
    baseHttpClient: HttpClient
) : OrderRepository {
    val logger = logging("orders")
    /**
     * Derived from the base client so that cookies set by the order API are stored in, and sent
     * from, cookiesStorage on every request this repository makes.
     */
    private val httpClient = baseHttpClient.config {
        install(HttpCookies) {
            storage = cookiesStorage
        }
    }
    /**
     * Format of order dates returned by the order API, e.g. "Jan 01, 2000"
     */
    val orderApidateFormat = LocalDate.Format {
        // day() pads to two digits, so a date must look like "Jan 01, 2000"; "Jan 1, 2000" fails
        // to parse.
        monthName(MonthNames.ENGLISH_ABBREVIATED)
        char(' ')
        day()
        char(',')
        char(' ')
        year()
    }

    override suspend fun getOrderHistory(
        startPageIndex: Int,
        pageSize: Int,
        mockData: Boolean
    ): CBResult<OrderListPage> {
        return if (mockData) {
            getMockOrderHistory()
        } else {
            // The request runs inside buildCbResult on Dispatchers.Default; when the response has
            // no data, the block yields null instead of a page.
            buildCbResult(Dispatchers.Default) {
                httpClient.get(routes.getUrl(Router.Order.GET_ORDER_HISTORY)) {
                    url {
                        parameters.append("startIndex", startPageIndex.toString())
                        parameters.append("pageSize", pageSize.toString())
                    }
                }.body<OrderListResponseDto>().data?.let {
                    OrderListPage.from(
                        it, routes.getAssetHost()
                    )
                }
            }
        }
    }

    override suspend fun getMixedOrderHistory(
        startPageIndex: Int,
        pageSize: Int,
        mockData: Boolean
    ): CBResult<OrderListPage> {
        return if (mockData) {
            getMockOrderHistory()
        } else {
            buildCbResult(Dispatchers.Default) {
                val dto = httpClient.get(routes.getUrl(Router.Order.GET_ORDER_HISTORY)) {
                    url {
                        parameters.append("startIndex", startPageIndex.toString())
                        parameters.append("pageSize", pageSize.toString())
                    }
                }.body<OrderListResponseDto>().data
                // The lower bound sent to the loyalty API is the local date-time exactly one year
                // before now, in ISO text form, using the device time zone.
                val timeZone = TimeZone.currentSystemDefault()
                val agoString = Clock.System.now().minus(
                    1, DateTimeUnit.YEAR, timeZone
                ).toLocalDateTime(timeZone)
                    .toString()

                val orderPage = dto?.let {
                    OrderListPage.from(
                        it, routes.getAssetHost()
                    )
                } ?: OrderListPage(0, 0, 0, emptyList())
                /**
                 * user may have both loyalty and guest orders
                 * this fetches our loyalty order history from the past year
                 * and adds it to their guest order history
                 */
                val result = loyaltyRepository.getLoyaltyEvents(agoString, null)
                val currentOrders: MutableList<Order> = orderPage.orders.toMutableList()
                // Guest orders grouped by order number; only the keys are used, to test whether a
                // loyalty order is already known.
                val orderIds = currentOrders.groupBy { it.orderNumber }
                if (result.isSuccess) {
                    val loyaltyOrderHistory: MutableList<Order> = mutableListOf()
                    result.getOrNull()
                        ?.filter {
                            it.eventType == LoyaltyEventType.PURCHASE ||
                                    it.eventType == LoyaltyEventType.RECEIPT_PURCHASE
                        }
                        ?.forEach { loyaltyEvent ->
                            val order = Order.fromLoyaltyEvent(loyaltyEvent)
                            // Only guest orders are matched here, so a loyalty purchase never
                            // updates another loyalty purchase, and repeated loyalty events for a
                            // new number are each appended.
                            if (orderIds.containsKey(order.orderNumber)) {
                                //assume this is the same order so update the handOffType
                                updateOrderHandOffType(currentOrders, order)
                            } else {
                                // Orders with no number or no date are logged and dropped rather
                                // than shown.
                                if (order.orderNumber.isNullOrBlank() || order.orderDate.isNullOrBlank())
                                    logger.verbose { "invalid $order" }
                                else
                                    loyaltyOrderHistory.add(order)
                            }
                        }
                    // Reward events never add orders; a reward event whose order number matches no
                    // guest order is ignored.
                    result.getOrNull()
                        ?.filter { it.eventType == LoyaltyEventType.REWARD }
                        ?.forEach { loyaltyEvent ->
                            val order = Order.fromLoyaltyEvent(loyaltyEvent)
                            if (orderIds.containsKey(order.orderNumber)) {
                                updateOrderRewardsAreApplied(currentOrders, order)
                            }
                        }
                    val allOrders = (currentOrders + loyaltyOrderHistory)
                        .sortedByDescending { order ->
                            try {
                                // A missing date and an unparseable date both sort as "Jan 01,
                                // 2000". That places such orders after any later-dated order, and
                                // the sort keeps their original relative order.
                                orderApidateFormat.parse(order.orderDate ?: "Jan 01, 2000")
                            } catch (ex: Exception) {
                                logger.error { "order date error: ${ex.message}" }
                                orderApidateFormat.parse("Jan 01, 2000")
                            }
                        }
                    // The merged list replaces the page's orders, while its other fields keep the
                    // values from the guest response. If the loyalty call fails, the guest page is
                    // returned unsorted.
                    orderPage.orders = allOrders
                }
                orderPage
            }
        }
    }

    // copies the handoff type from the loyalty event onto the matching order
    private fun updateOrderHandOffType(originalOrderList: List<Order>, orderFromLoyaltyEvent: Order) {
        // Only the first guest order with that number is changed; the Order is modified in place.
        originalOrderList.find { it.orderNumber == orderFromLoyaltyEvent.orderNumber }
            ?.let {
                it.handoffType = orderFromLoyaltyEvent.handoffType
            }
    }

    // trying to keep the 'rewardsAreApplied' flag
    private fun updateOrderRewardsAreApplied(originalOrderList: List<Order>, orderFromLoyaltyEvent: Order) {
        // Same lookup as the handoff update, copying the rewards flag instead.
        originalOrderList.find { it.orderNumber == orderFromLoyaltyEvent.orderNumber }
            ?.let {
                it.rewardsAreApplied = orderFromLoyaltyEvent.rewardsAreApplied
            }
    }

    override suspend fun getRecentLocations(
        startPageIndex: Int, pageSize: Int, mockData: Boolean
    ): CBResult<List<OrderLocation>> {
        val result = getOrderHistory(
            startPageIndex, pageSize, mockData
        )
        return if (result.isSuccess) {
            // Orders without a location are skipped, and locations are deduplicated by vendorId,
            // keeping the first seen. For example, orders at vendors A, B, A give [A, B] in that
            // order.
            CBResult.success(result.getOrThrow().orders.mapNotNull { order ->
                order.orderLocation
            }.distinctBy { location ->
                location.vendorId
            })
        } else {
            // The failure value is wrapped again because the result type changes from a page to a
            // list.
            CBResult(result.value)
        }
    }

    private suspend fun getMockOrderHistory(): CBResult<OrderListPage> {
        return buildCbResult(Dispatchers.Default) {
            // Decodes the embedded JSON and maps it the same way a live response is mapped.
            json.decodeFromString<OrderListResponseDto>(mockOrder).data?.let {
                OrderListPage.from(
                    it,
                    routes.getAssetHost()
                )
            }
        }
    }
}
