package com.solrivan.home

import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.solrivan.services.entities.cart.submit.LoyaltyInfoDto
import com.solrivan.services.entities.cart.submit.PaymentMethodDto
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.store.menu.MenuState
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.testsupport.AppJobsTestBase
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.testsupport.awaitTrue
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext

/**
 * Base of the home, rewards and order-history job tests: with
 * `@Config(application = SolriVanApp::class)` the app starts Koin with every module, as it does on a
 * device, against the backend stand-in [SolriVanAppTest] starts.
 */
abstract class AreaJobsTest : AppJobsTestBase() {
    /**
     * Places a paid pickup order at store 0101 through the app's cart repository, earning pegs for
     * the rewards member [loyaltyId] if given; returns the order number.
     */
    protected fun placeOrder(email: String = "guest@mail.example", loyaltyId: String? = null, quantity: Int = 2): String = runBlocking {
        val cart = koin.get<CartRepository>()
        cart.getCart("0101").getOrThrow()
        cart.addItem("42001001", "1001", quantity, "", "Ann", "eat", "0101", emptyList(), null).getOrThrow()
        val card = PaymentMethodDto("creditcard", "1", "4111111111111111", 2030, 12, "37087", null, null, "123", null, "1111", "Visa")
        cart.submitOrderV2(
            SubmitOrderV2Request(0, "guest", "Ann", "Lee", email, false, false, "America/Chicago", "6155550100", listOf(card),
                loyaltyId?.let { LoyaltyInfoDto(it, "active", 0, null) })
        ).getOrThrow().data!!.confirmationId
    }
}

/** Waits until [text] is on screen (in any case); on a timeout the failure shows what is on screen. */
fun ComposeContentTestRule.awaitText(text: String) {
    try {
        waitUntil(20_000) { onAllNodesWithText(text, substring = true, ignoreCase = true, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("'$text' is not shown:\n" + onRoot(useUnmergedTree = true).printToString(Int.MAX_VALUE), e)
    }
}

/**
 * Chooses [store] as the menu's store and waits until both its menus are in, as a device shows the
 * menu before an order gets items.
 */
fun chooseStoreAndAwaitMenus(store: Location) {
    val menus = GlobalContext.get().get<MenuStore>()
    menus.setLocation(store)
    awaitTrue { listOf(menus.eatMenu.value, menus.caterMenu.value).all { it is MenuState.MenuLoaded || it is MenuState.Failure } }
}
