package com.solrivan.services

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import com.solrivan.services.database.CbDatabaseDriverFactory
import com.solrivan.services.database.CbDatabaseDriverFactoryImpl
import com.solrivan.services.entities.cart.submit.PaymentMethodDto
import com.solrivan.services.entities.cart.submit.SubmitOrderV2Request
import com.solrivan.services.ktor.BearerTokenStore
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.repository.ContentRepository
import com.solrivan.services.repository.FavoriteRepository
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.repository.LoyaltyAccountRepository
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.repository.NewsletterRepository
import com.solrivan.services.repository.OrderRepository
import com.solrivan.services.repository.WaitlistRepository
import com.solrivan.stubs.backend.BackendStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.OffsetDateTime
import java.time.ZoneOffset

/** The services layer's jobs through its own Koin graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServicesJobsTest {
    private lateinit var koin: Koin
    private lateinit var baseUrl: String

    private fun start(): Koin {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val driver = module { single<CbDatabaseDriverFactory> { CbDatabaseDriverFactoryImpl(app) } }
        return startKoin {
            androidContext(app)
            modules(cbServicesModules.toList() + driver)
        }.koin
    }

    @Before fun setUp() {
        baseUrl = BackendStandIn.start()
        System.setProperty("solrivan.backend.url", baseUrl)
        koin = start()
    }

    @After fun tearDown() {
        stopKoin()
        BackendStandIn.stop()
    }

    private fun <T> ok(r: com.solrivan.services.model.CBResult<T>): T {
        assertTrue("$r", r.isSuccess)
        return r.getOrNull()!!
    }

    @Test fun storeSearchByLocationAndZip() = runBlocking {
        val repo = koin.get<LocationRepository>()
        val near = ok(repo.searchByLatLong(36.2081f, -86.3275f))
        assertEquals("0101", near.first().StoreId)
        val byZip = ok(repo.searchByQuery("30308"))
        assertTrue(byZip.any { it.StoreId == "0103" })
        assertEquals("Nashville West", ok(repo.getLocation("0102")).Name)
    }

    @Test fun menuAndProductDetails() = runBlocking {
        val repo = koin.get<MenuRepository>()
        assertTrue(repo.getTopLevelMenuCategories("solrivan-101", ProductCatalog.EAT_CATALOG).isSuccess)
        val product = ok(repo.getProductDetails("42001001", ProductCatalog.EAT_CATALOG))
        assertTrue(product.toString().contains("Sunrise Pancake Stack"))
    }

    @Test fun cmsPageContent() = runBlocking {
        val content = koin.get<ContentRepository>()
        assertTrue(ok(content.getTermsAndConditionsContent()).isNotEmpty())
        assertTrue(ok(content.getStoreDetailsPageContent()).isNotEmpty())
    }

    @Test fun cartFlowThenOrderHistory() = runBlocking {
        val cart = koin.get<CartRepository>()
        ok(cart.getCart("0101"))
        val added = ok(cart.addItem("42001001", "1001", 1, "", "Ann", "eat", "0101", emptyList(), null))
        val line = added.data!!.cartItems.single().cartLineId
        assertEquals(2, ok(cart.updateItem(line, 2, "extra syrup", emptyList(), null)).data!!.cartItems.single().quantity)
        ok(cart.addItem("42001002", "1002", 1, "", "Ann", "eat", "0101", emptyList(), null))
        val removed = ok(cart.removeItem(line)).data!!
        assertEquals(1, removed.cartItems.size)
        assertEquals("WELCOME5", ok(cart.addPromoCode("WELCOME5")).data!!.promoCode!!.code)
        assertTrue(ok(cart.setTip(2.0, null)).success)
        val later = OffsetDateTime.now(ZoneOffset.UTC).plusDays(1).withHour(18).withMinute(0).withSecond(0).withNano(0)
        assertTrue(ok(cart.setPickupTime(CartMenuType.EAT_CART, later.toString())).success)
        assertTrue(ok(cart.validateCart("America/Chicago")).success)
        val card = PaymentMethodDto("creditcard", "1", "4111111111111111", 2030, 12, "37087", null, null, "123", null, "1111", "Visa")
        val submitted = cart.submitOrderV2(SubmitOrderV2Request(0, "guest", "Ann", "Lee", "ann@mail.example",
            false, false, "America/Chicago", "6155550100", listOf(card), null))
        ok(submitted)
        val history = ok(koin.get<OrderRepository>().getOrderHistory())
        assertTrue(history.orders.isNotEmpty())
    }

    @Test fun badPromoRefusedAndUnknownStore() = runBlocking {
        val cart = koin.get<CartRepository>()
        ok(cart.addItem("42001001", "1001", 1, "", "Ann", "eat", "0101", emptyList(), null))
        val bad = cart.addPromoCode("NOPE99")
        assertTrue(bad.isFailure || bad.getOrNull()?.success == false)
        assertTrue(koin.get<LocationRepository>().getLocation("9999").isFailure)
    }

    @Test fun favoritesAddListRemove() = runBlocking {
        val repo = koin.get<FavoriteRepository>()
        ok(repo.addFavorite("1001"))
        assertTrue(ok(repo.getFavoriteProducts("solrivan-101", false)).any { it.toString().contains("Sunrise Pancake Stack") })
        ok(repo.deleteFavorite("1001"))
        assertFalse(ok(repo.getFavoriteProducts("solrivan-101", false)).any { it.toString().contains("Sunrise Pancake Stack") })
    }

    @Test fun newsletterSignUp() = runBlocking {
        ok(koin.get<NewsletterRepository>().signUp("Ann", "Lee", "ann@mail.example", 37087, "news"))
        Unit
    }

    @Test fun waitlistJoinStatusLeave() = runBlocking {
        val repo = koin.get<WaitlistRepository>()
        val visit = ok(repo.joinWaitList("101", 2, "Ann", "Lee", "6155550100"))
        val id = visit.visitId!!
        assertEquals(id, ok(repo.getVisitWaitListStatus("101", id)).visitId)
        assertFalse(ok(repo.cancelWaitList("101", id)).isError)
    }

    @Test fun loyaltyAccountAndRewards() = runBlocking {
        val params = LoyaltyAccountParams("ann@mail.example", "Ann", "Lee", "6155550100")
        ok(koin.get<LoyaltyAccountRepository>().createAccount(params))
        ok(koin.get<LoyaltyAccountRepository>().findAccountByEmail("ann@mail.example"))
        ok(koin.get<LoyaltyRepository>().getRewards("ann@mail.example"))
        Unit
    }

    @Test fun environmentSwitch() = runBlocking {
        val env = koin.get<EnvironmentConfigRepo>()
        env.setEnvironment(HostEnvironment.PROD)
        assertEquals(HostEnvironment.PROD, env.environmentFlow.first())
        assertTrue(koin.get<ApiRouteProvider>().getAssetHost().startsWith(baseUrl))
    }

    @Test fun cookiesAndBearerTokenKeptInDatabase() = runBlocking {
        ok(koin.get<CartRepository>().getCart("0101"))
        koin.get<BearerTokenStore>().setToken("token-1")
        stopKoin()
        koin = start()
        assertTrue(koin.get<ClearableCookiesStorage>().hasCookies())
        assertEquals("token-1", koin.get<BearerTokenStore>().getToken())
    }
}
