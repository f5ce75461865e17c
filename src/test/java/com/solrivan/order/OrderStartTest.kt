/*
 * Drives order start through its view models from Koin, with no UI: the store, then the order
 * type, then the pickup time, then StartOrder. The location and type view models receive the
 * OrderStartViewModel as a Koin parameter, and their events end up in its state. The tests
 * therefore read progress from order.state and from the routes recorded by nav. Each test ends by
 * reading the cart summary that ShoppingCartStore holds once the order has started.
 */
package com.solrivan.order

import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.datetime.TimePickerValue
import java.time.LocalDateTime
import com.solrivan.location.AppWiredTest
import com.solrivan.location.argsOf
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.order.start.common.OrderStartViewModel
import com.solrivan.order.start.common.model.OrderType
import com.solrivan.order.start.common.state.OrderStartEvent
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.order.start.location.OrderLocationViewModel
import com.solrivan.order.start.location.state.OrderLocationEvent
import com.solrivan.order.start.ordertype.OrderTypeViewModel
import com.solrivan.services.model.cart.CartSummary
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Order start: the store, the order type, the pickup time, then the cart at the menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class OrderStartTest : AppWiredTest() {

    /** Pickup times load in the background; a crash there fails this test, not a later one. */
    @After
    fun noCrashInTheBackground() = runTest { }

    /**
     * argsOf turns the route into the arguments the view model reads, as if navigation had opened
     * it.
     */
    private fun orderStart(route: String) = koin.get<OrderStartViewModel> { parametersOf(argsOf(route)) }

    /**
     * Blocks the test thread until the store holds a non-null summary; after 10 seconds
     * withTimeout throws and the test fails.
     */
    private fun cart(): CartSummary =
        runBlocking { withTimeout(10_000) { koin.get<ShoppingCartStore>().cartSummary.filterNotNull().first() } }

    @Test
    fun aPickedStoreTypeAndAsapTimeStartTheOrder() {
        val order = orderStart(OrderStartDestination.orderStartRoute())
        val location = koin.get<OrderLocationViewModel> { parametersOf(order) }
        location.send(OrderLocationEvent.OrderEvent(OrderStartEvent.ToggleStoreSelection(store("24102"))))
        awaitTrue { order.state.value.selectedStore != null }
        location.send(OrderLocationEvent.GoToSelectTypeEvent)
        nav.awaitRoute("orderType")

        val type = koin.get<OrderTypeViewModel> { parametersOf(order) }
        type.send(OrderStartEvent.ToggleOrderTypeSelection(OrderType(ProductCatalog.EAT_CATALOG, OrderMode.PICKUP)))
        awaitTrue { order.state.value.status.selectedOrderType != null }
        type.send(OrderStartEvent.OnOrderTypeNext)
        nav.awaitRoute("orderTime")

        order.send(OrderStartEvent.PickupEvent(PickupTimesEvent.TogglePickupTimeMode(PickupTimeMode.ASAP)))
        awaitTrue { order.state.value.status.canStartOrder }
        order.send(OrderStartEvent.StartOrder)
        nav.awaitRoute("order?")
        // Store id and order mode are compared as one pair, so a mismatch reports both values.
        assertEquals("24102" to OrderMode.PICKUP, cart().let { it.storeVendorId to it.orderMode })
    }

    @Test
    fun aLaterPickupTimeBecomesTheCartsWantedTime() {
        val order = orderStart(OrderStartDestination.orderStartRoute(store = store("24102")))
        // The view model is only created, never sent events. With the store already in the route,
        // the test expects that alone to lead to the orderType route.
        koin.get<OrderLocationViewModel> { parametersOf(order) }
        nav.awaitRoute("orderType")
        order.send(OrderStartEvent.ToggleOrderTypeSelection(OrderType(ProductCatalog.EAT_CATALOG, OrderMode.PICKUP)))
        fun pickup() = order.state.value.pickupState
        // Tomorrow, so that the store's slots don't depend on the hour the test runs at.
        awaitTrue { pickup().pickerDates.size > 1 }
        val tomorrow = pickup().pickerDates[1]
        order.send(OrderStartEvent.PickupEvent(PickupTimesEvent.OnSelectedTime(tomorrow)))
        // More than 3 slots are needed because index 3 is read below. All of them must fall on the
        // new date, so the old day's slots are gone.
        awaitTrue { pickup().pickupDate == tomorrow.date && pickup().pickupTimes.size > 3 && pickup().pickupTimes.all { it.toLocalDate() == tomorrow.date } }
        // The new date's slots move the chosen time to one of them; a time picked before that lands is overwritten.
        awaitTrue { order.pickupTimesViewModel.selectedPickupTime.value?.let(LocalDateTime::parse)?.toLocalDate() == tomorrow.date }
        val later = pickup().pickupTimes[3]
        // "later" is only the picker entry's label; the time carried is the fourth slot.
        order.send(OrderStartEvent.PickupEvent(PickupTimesEvent.OnSelectedTime(TimePickerValue.Time("later", later))))
        // Choosing a specific slot must switch the mode from ASAP to ADVANCE and still allow
        // starting.
        awaitTrue { pickup().pickupTime == later && pickup().pickupTimeMode == PickupTimeMode.ADVANCE && order.state.value.status.canStartOrder }

        order.send(OrderStartEvent.StartOrder)
        nav.awaitRoute("order?")
        // The ISO text is parsed back so it compares as a LocalDateTime; a null fails the
        // assertion.
        assertEquals(later, cart().timeWantedIso?.let(LocalDateTime::parse))
    }

    @Test
    fun aCateringOrderOpensTheCateringMenu() {
        val order = orderStart(OrderStartDestination.orderStartRoute(store = store("24101")))
        koin.get<OrderLocationViewModel> { parametersOf(order) }
        nav.awaitRoute("orderType")
        order.send(OrderStartEvent.ToggleOrderTypeSelection(OrderType(ProductCatalog.CATER_CATALOG, OrderMode.PICKUP)))
        // ASAP is sent straight after the type without waiting, and canStartOrder is awaited once
        // for both.
        order.send(OrderStartEvent.PickupEvent(PickupTimesEvent.TogglePickupTimeMode(PickupTimeMode.ASAP)))
        awaitTrue { order.state.value.status.canStartOrder }
        order.send(OrderStartEvent.StartOrder)
        // The menu opens on the catering catalog.
        awaitTrue { nav.routes.any { it.startsWith("order?") && argsOf(it).get<String>("menuCatalog") == "catering" } }
        assertEquals("24101", cart().storeVendorId)
        // With no cart at the start, the cart check sends nobody to the menu: it opens once.
        assertEquals(1, nav.routes.count { it.startsWith("order?") })
    }
}
