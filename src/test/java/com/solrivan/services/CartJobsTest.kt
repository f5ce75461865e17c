/*
 * Runs the cart's requests through CartRepository and ShoppingCartStore taken from the services
 * Koin graph. Every test that needs a cart line first adds one pancake stack, product 42001001
 * with chain id 1001, at location 0101, and later steps act on the cart that call returns. Results
 * are unwrapped with ok, and data!! requires that a response carry the updated cart. Checks go
 * from item lines and prices to promo codes, tip, pickup time, submission, order history, vehicle,
 * delivery address, gift cards and the store's order flow.
 */
package com.solrivan.services

import android.app.Application
import com.solrivan.services.entities.cart.submit.PaymentMethodDto
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.DeliveryAddress
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.repository.OrderRepository
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId

/** The cart's jobs through CartRepository, as `cbServicesModules` wires it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartJobsTest : ServicesTestBase() {
    /**
     * A getter, not a stored value, so each use fetches from whatever Koin graph is current.
     */
    private val cart get() = koin.get<CartRepository>()

    /**
     * Adds one item with an empty special request and no modifiers, and returns the cart from that
     * response.
     */
    private suspend fun addPancakes() =
        ok(cart.addItem("42001001", "1001", 1, "", "Ann", "eat", "0101", emptyList(), null)).data!!

    @Test fun createAddUpdateRemoveItems() = runBlocking {
        assertTrue(ok(cart.getCart("0101")).cartItems.isEmpty())
        // Validating the empty cart with a null time zone must report no success.
        assertFalse(ok(cart.validateCart(null)).success)
        val line = addPancakes().cartItems.single().cartLineId
        val updated = ok(cart.updateItem(line, 2, "extra syrup", emptyList(), null)).data!!
        assertEquals(2, updated.cartItems.single().quantity)
        // Quantity 2 at the list price of 9.49 gives a subtotal of 2 × 9.49 = 18.98, checked to
        // within 0.001.
        assertEquals(18.98, updated.price.subtotal, 0.001)
        ok(cart.addItem("42001002", "1002", 1, "", "Ann", "eat", "0101", emptyList(), null))
        // Removing the first line leaves only the second product, chain id 1002.
        assertEquals(listOf("1002"), ok(cart.removeItem(line)).data!!.cartItems.map { it.product.productChainId })
    }

    @Test fun tipPromoPickupTimeValidateSubmitThenOrderHistory() = runBlocking {
        addPancakes()
        assertEquals("SAVE10", ok(cart.addPromoCode("SAVE10")).data!!.promoCode!!.code)
        assertEquals(2.0, ok(cart.setTip(2.0, null)).data!!.price.tip!!, 0.001)
        // Noon tomorrow in the store's zone, so the pickup time is never in the past;
        // LocalDateTime.toString gives the ISO form with no offset, which timeWantedIso must echo
        // as it stands.
        val later = LocalDate.now(ZoneId.of("America/Chicago")).plusDays(1).atTime(12, 0)
        assertEquals(later.toString(), ok(cart.setPickupTime(CartMenuType.EAT_CART, later.toString())).data!!.eatDelivery!!.timeWantedIso)
        // Validation gets the same zone as the pickup time and must now succeed with promo, tip
        // and time in place.
        assertTrue(ok(cart.validateCart("America/Chicago")).success)
        val card = PaymentMethodDto("creditcard", "1", "4111111111111111", 2099, 12, "37087", null, null, "123", null, "1111", "Visa")
        val submitted = ok(cart.submitOrderV2(SubmitOrderV2Request(0, "guest", "Ann", "Lee", "ann@mail.example",
            false, false, "America/Chicago", "6155550100", listOf(card), null)))
        // The whole response is the failure message, so a refused order shows its errors.
        assertTrue("$submitted", submitted.success)
        val history = ok(koin.get<OrderRepository>().getOrderHistory())
        // The history must hold exactly one order, the one just submitted.
        assertEquals(1, history.orders.size)
    }

    @Test fun badPromoCodeRefused() = runBlocking {
        addPancakes()
        val bad = ok(cart.addPromoCode("NOPE99"))
        assertFalse(bad.success)
        // The single error text must name the refused code.
        assertTrue(bad.errors.single().contains("NOPE99"))
    }

    @Test fun pickupVehicleAndDeliveryAddress() = runBlocking {
        val basket = addPancakes().eatBasketId!!
        assertTrue(ok(cart.setPickupVehicle(ProductCatalog.EAT_CATALOG, basket, "Ford", "Ranger", "Blue")).success)
        // The same call with a blank make is refused.
        assertFalse(ok(cart.setPickupVehicle(ProductCatalog.EAT_CATALOG, basket, "", "Ranger", "Blue")).success)
        val address = DeliveryAddress("650 Maple Ridge Rd", null, "Back door", "Lebanon", "37087", "6155550100")
        val order = ok(cart.setDeliveryAddress(ProductCatalog.EAT_CATALOG, OrderMode.DELIVERY, address)).data!!
        assertEquals("Lebanon", order.eatDelivery!!.address.city)
        // A delivery address in Lebanon gives a delivery charge of 4.99.
        assertEquals(4.99, order.eatDelivery!!.deliveryCharge, 0.001)
    }

    @Test fun giftCardAppliedAndRemoved() = runBlocking {
        val basket = addPancakes().eatBasketId!!
        // The card number with PIN 1234 is applied to the basket from addPancakes.
        val applied = ok(cart.getGiftCardBalance(6006491234567893, 1234, basket, 2))
        assertTrue(applied.success)
        assertEquals(25.0, applied.balance, 0.001)
        // With the 25.0 balance applied, the order total reads 0.0.
        assertEquals(0.0, applied.order!!.price.total, 0.001)
        // The same card with PIN 9999 is refused.
        assertFalse(ok(cart.getGiftCardBalance(6006491234567893, 9999, basket, 2)).success)
        assertEquals(0.0, ok(cart.removeGiftCard()).price.giftCardTotal, 0.001)
    }

    @Test fun cartStoreStartsAnOrderAndAddsAnItem() = runBlocking {
        val store = koin.get<ShoppingCartStore>()
        val location = ok(koin.get<LocationRepository>().getLocation("0101"))
        val started = store.startOrder(OrderMode.PICKUP, CartMenuType.EAT_CART, location, PickupTime.Asap)
        assertTrue("$started", started is ShoppingCartResult.Success)
        val product = ok(koin.get<MenuRepository>().getProductDetails("42001001", ProductCatalog.EAT_CATALOG))
        val added = store.addItem(product, 1, "", "Ann", emptyList())
        assertTrue("$added", added is ShoppingCartResult.Success)
        // currentOrder may emit before the item arrives, so the first emission with items is
        // awaited for up to 5 seconds.
        val items = withTimeout(5_000) { store.currentOrder.first { it.cartItems.isNotEmpty() } }.cartItems
        assertEquals(listOf("1001"), items.map { it.product.productChainId })
    }
}
