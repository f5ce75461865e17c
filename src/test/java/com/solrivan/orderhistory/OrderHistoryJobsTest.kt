/*
 * Runs the order history and missing-peg-credit flows through the app's Koin modules, driving view
 * models with events and checking their state and the routes they open. AreaJobsTest supplies
 * koin, placeOrder and the recorded routes, and each test signs a member in first. One test also
 * renders the order-history navigation graph in Compose. The receipt test hands a ReceiptFrame to
 * receiptBarcodeAnalyzer along with a scanner that decodes with ZXing.
 */
package com.solrivan.orderhistory

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.solrivan.app.SolriVanApp
import com.solrivan.home.AreaJobsTest
import com.solrivan.home.awaitText
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.orderhistory.common.OrderHistoryViewModel
import com.solrivan.orderhistory.common.YouEarnedPegsViewModel
import com.solrivan.orderhistory.common.scan.receiptBarcodeAnalyzer
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.orderhistory.destination.LoadingPegsDestination
import com.solrivan.orderhistory.destination.OrderHistoryDestination
import com.solrivan.orderhistory.destination.OrderHistoryDetailDestination
import com.solrivan.orderhistory.destination.ScanReceiptModalErrorDestination
import com.solrivan.orderhistory.destination.YouEarnedPegsDestination
import com.solrivan.orderhistory.navigation.orderHistoryGraph
import com.solrivan.orderhistory.ui.detail.OrderHistoryDetailViewModel
import com.solrivan.services.model.loyalty.LoyaltyPointsResult
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.testsupport.joinAndSignIn
import com.solrivan.testsupport.startManifestProviders
import com.solrivan.theme.SolriVanTheme
import java.time.Instant
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Order history and missing-peg-credit jobs through the app's own Koin modules, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class OrderHistoryJobsTest : AreaJobsTest() {
    /**
     * No content is shown until setContent is called, which only the first test does.
     */
    @get:Rule
    val compose = createComposeRule()

    /** Android starts ML Kit with the app through its manifest provider. */
    @Before
    fun startMlKit() = startManifestProviders()

    /** A member's order placed after joining, not yet credited; its number and its receipt id. */
    private fun uncreditedOrder(): Pair<String, String> {
        // Repeats until an order is placed within a single epoch second, so the second recorded is
        // the one on the receipt; an order that crosses a second boundary is placed again.
        while (true) {
            val second = Instant.now().epochSecond
            val number = placeOrder()
            if (Instant.now().epochSecond == second) {
                // The receipt prints the store number, the second of payment and a sequence number.
                val sequence = number.removePrefix("101").toInt() + 1
                // For second 12345 and sequence 42 this yields "101" + "000000012345" + "42", 17
                // digits. The modulo operations keep the second within 10 digits and the sequence
                // within 2.
                return number to String.format(Locale.US, "101%012d%02d", second % 10_000_000_000L, sequence % 100)
            }
        }
    }

    /**
     * Returns a fresh view model only once its state holds the member's email.
     */
    private fun history(): OrderHistoryViewModel =
        koin.get<OrderHistoryViewModel>().also { vm -> awaitTrue { vm.state.value.email != null } }

    @Test
    fun historyListsOrdersAndOpensAnOrder() {
        joinAndSignIn("ann@mail.example")
        val account = (koin.get<LoyaltyAccountService>().accountState.value as LoyaltyAccountState.SignedIn).account
        val number = placeOrder(loyaltyId = account.externalCustomerId)

        val history = history()
        history.send(OrderHistoryUiEvent.RefreshOrderHistory)
        // The refresh runs asynchronously, so the list is polled until the new order number shows
        // up.
        awaitTrue { history.state.value.orderHistory.orders.any { it.orderNumber == number } }

        val order = history.state.value.orderHistory.orders.first { it.orderNumber == number }
        history.send(OrderHistoryUiEvent.ViewDetails(order.id))
        awaitTrue { OrderHistoryDetailDestination.detailDestination(order.id) in routes }
        // Koin parameters are positional: the saved state holding orderId comes first, then the
        // history view model.
        val detail = koin.get<OrderHistoryDetailViewModel> {
            parametersOf(SavedStateHandle(mapOf("orderId" to order.id)), history)
        }
        awaitTrue { detail.state.value.order == order }
        assertEquals(2, detail.state.value.cartItemCount)

        // A NavHost starting at the order-history route renders the real graph, and the wait below
        // needs the new order's number on screen.
        compose.setContent {
            SolriVanTheme {
                val nav = rememberNavController()
                NavHost(nav, startDestination = OrderHistoryDestination.route()) { orderHistoryGraph(nav) }
            }
        }
        compose.awaitText(number)
    }

    @Test
    fun missingPegCreditByOrderNumberEarnsPegs() {
        joinAndSignIn("ann@mail.example")
        val (number, _) = uncreditedOrder()
        val history = history()
        history.send(OrderHistoryUiEvent.OnOrderNumberChanged(number))
        history.send(OrderHistoryUiEvent.SubmitOrderNumberClick)
        awaitTrue { history.state.value.loyaltyPointsResult != null }
        // The cast throws if the result is a Failure, which fails the test here.
        val earned = (history.state.value.loyaltyPointsResult as LoyaltyPointsResult.Success).pointsEarned
        assertTrue(earned > 0)
        awaitTrue { YouEarnedPegsDestination.createYouEarnedPegsRoute(earned.toString()) in routes }
        assertTrue(LoadingPegsDestination.route() in routes)

        // The you-earned-pegs dialog shows what the route carries.
        val dialog = koin.get<YouEarnedPegsViewModel> { parametersOf(SavedStateHandle(mapOf("earnedPegs" to earned.toString()))) }
        awaitTrue { dialog.state.value.pegs == earned.toString() }
    }

    @Test
    fun missingPegCreditByReceiptEarnsPegsAndAScannedReceiptIsSubmitted() {
        joinAndSignIn("ann@mail.example")
        val (_, receipt) = uncreditedOrder()
        val history = history()
        history.send(OrderHistoryUiEvent.OnReceiptIdChanged(receipt))
        history.send(OrderHistoryUiEvent.SubmitReceiptIdClick)
        awaitTrue { history.state.value.loyaltyPointsResult is LoyaltyPointsResult.Success }

        // The camera hands the analyzer a frame of a receipt barcode; the scan is submitted at once.
        history.send(OrderHistoryUiEvent.ScanBottomSheetExpanded(true))
        awaitTrue { history.state.value.isReceiptScannerEnabled }
        // getInstance returns a future; it is awaited until done so get() below returns without
        // blocking.
        val provider = ProcessCameraProvider.getInstance(ApplicationProvider.getApplicationContext())
        awaitTrue { provider.isDone }
        val frame = ReceiptFrame("10100000000000042")
        // history::dispatch is how the decoded receipt id reaches the view model.
        receiptBarcodeAnalyzer(DecodingBarcodeScanner(), frame, provider.get(), history::dispatch)
        // closed shows the analyzer released the frame, and the receipt id shows the decoded text
        // was dispatched.
        awaitTrue { frame.closed && history.state.value.receiptId == "10100000000000042" }
        // No order has that receipt at the stand-in (its receipts are 17 digits), so the error shows.
        awaitTrue { history.state.value.loyaltyPointsResult is LoyaltyPointsResult.Failure }
        awaitTrue { ScanReceiptModalErrorDestination.route() in routes }
    }
}
