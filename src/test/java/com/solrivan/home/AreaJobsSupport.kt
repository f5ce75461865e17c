package com.solrivan.home

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.solrivan.domain.repository.AccountRepository
import com.solrivan.navigation.NavigationEvent
import com.solrivan.navigation.Navigator
import com.solrivan.services.entities.cart.submit.LoyaltyInfoDto
import com.solrivan.services.entities.cart.submit.PaymentMethodDto
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.repository.LoyaltyAccountRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.stubs.backend.BackendStandIn
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Base of the home, rewards and order-history job tests: with
 * `@Config(application = SolriVanApp::class)` the app starts Koin with every module, as it does on a
 * device, against the backend stand-in started here.
 */
abstract class AreaJobsTest {
    init {
        System.setProperty("solrivan.backend.url", BackendStandIn.start())
    }

    protected val koin: Koin get() = GlobalContext.get()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    /** What the view models ask the app's navigator for, in order (no nav host collects here). */
    protected val navigation: List<NavigationEvent> by lazy {
        CopyOnWriteArrayList<NavigationEvent>().also { log ->
            scope.launch { koin.get<Navigator>().destinations.collect { log += it } }
        }
    }

    protected val routes: List<String>
        get() = navigation.mapNotNull { (it as? NavigationEvent.Directions)?.destination }

    @After
    fun stopApp() {
        scope.cancel()
        stopKoin()
        BackendStandIn.stop()
    }

    /** Joins rewards with [email] (a rewards account at the stand-in), then signs in through MSAL. */
    protected fun joinAndSignIn(email: String) {
        runBlocking {
            koin.get<LoyaltyAccountRepository>().createAccount(LoyaltyAccountParams(email, "Ann", "Lee", "6155550100"))
        }
        signIn(email)
        awaitTrue { koin.get<LoyaltyAccountService>().accountState.value is LoyaltyAccountState.SignedIn }
    }

    /** Signs in as the app's sign-in button does: the MSAL stand-in, then the rewards account. */
    protected fun signIn(email: String) {
        val loyalty = koin.get<LoyaltyAccountService>()
        // The app start has settled the signed-out state first.
        awaitTrue { loyalty.accountState.value == LoyaltyAccountState.SignedOut }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val job = scope.launch(Dispatchers.IO) {
            koin.get<AccountRepository>().signinSignup(WeakReference(activity), email)
        }
        awaitTrue { job.isCompleted }
    }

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

/** Waits, letting the main looper run, until [condition] holds. */
fun awaitTrue(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMillis ms" }
        Thread.sleep(20)
    }
}
