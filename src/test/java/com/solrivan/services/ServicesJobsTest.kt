/*
 * Runs the services layer's repositories and stores from its Koin graph, one job per test: store
 * search, menu, CMS content, favorites, newsletter, waitlist, loyalty, environment choice and kept
 * session data. Values come from the repositories and are unwrapped with ok, while failing calls
 * are checked through isFailure without unwrapping. Two tests stop Koin and start it again through
 * start(), replacing the shared koin, to check what outlives a restart.
 */
package com.solrivan.services

import android.app.Application
import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import com.solrivan.services.entities.newsletter.request.NewsletterSignupRequest
import com.solrivan.services.entities.newsletter.request.NewsletterSmsSignupRequest
import com.solrivan.services.ktor.BearerTokenStore
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.content.ContentSection.TitleTextContent
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.CartRepository
import com.solrivan.services.repository.ContentRepository
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.repository.LoyaltyAccountRepository
import com.solrivan.services.repository.LoyaltyRepository
import com.solrivan.services.repository.MenuRepository
import com.solrivan.services.repository.NewsletterRepository
import com.solrivan.services.repository.WaitlistRepository
import com.solrivan.services.store.favorites.FavoritesStore
import com.solrivan.services.store.favorites.model.FavoritesStoreState
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The services layer's jobs through its own Koin graph against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServicesJobsTest : ServicesTestBase() {
    @Test fun storeSearchByLocationAndZip() = runBlocking {
        val repo = koin.get<LocationRepository>()
        // The nearest store to these coordinates must come first and take online orders.
        val near = ok(repo.searchByLatLong(36.2081f, -86.3275f))
        assertEquals("0101", near.first().detail.storeId)
        assertTrue(near.first().onlineOrdering)
        val byZip = ok(repo.searchByQuery("30308"))
        assertTrue(byZip.any { it.detail.storeId == "0103" })
        assertEquals("Nashville West", ok(repo.getLocation("0102")).detail.name)
        // An unknown store id gives a failed result, not an empty value.
        assertTrue(repo.getLocation("9999").isFailure)
    }

    @Test fun menuAndProductDetails() = runBlocking {
        val repo = koin.get<MenuRepository>()
        // Categories are asked for by the location key "solrivan-101", not the store id "0101"
        // used elsewhere.
        val menu = ok(repo.getTopLevelMenuCategories("solrivan-101", ProductCatalog.EAT_CATALOG))
        assertTrue(menu.categories.any { it.displayName == "Breakfast" })
        val product = ok(repo.getProductDetails("42001001", ProductCatalog.EAT_CATALOG))
        assertEquals("Sunrise Pancake Stack", product.displayName)
        // The list price 9.49 is the one CartJobsTest doubles into its 18.98 subtotal.
        assertEquals(9.49, product.listPrice, 0.001)
    }

    @Test fun cmsPageContent() = runBlocking {
        val content = koin.get<ContentRepository>()
        // single() requires the terms page to be exactly one title-and-text section.
        assertEquals("Terms of Use", (ok(content.getTermsAndConditionsContent()).single() as TitleTextContent).title)
        assertEquals("About this store", (ok(content.getStoreDetailsPageContent()).first() as TitleTextContent).title)
    }

    @Test fun favoritesAddListRemove() = runBlocking {
        val store = koin.get<FavoritesStore>()
        // Waits up to 5 seconds for a Loaded state whose details no longer need an update,
        // skipping older states sent while a refresh is still running.
        suspend fun loaded() = withTimeout(5_000) {
            store.favoritesState.filterIsInstance<FavoritesStoreState.Loaded>().first { !it.favoriteDetails.needsUpdate }
        }.favoriteDetails
        // A current location is set before the first read, and the favorites are read for that
        // location.
        store.setCurrentLocation("solrivan-101")
        assertTrue(loaded().favoriteProducts.isEmpty())
        ok(store.addFavorite("1001"))
        ok(store.addFavorite("1012"))
        // Adding only stores the favorite; updateFavorites reloads the details read below.
        store.updateFavorites()
        // The names come back in the order the favorites were added, 1001 then 1012.
        assertEquals(listOf("Sunrise Pancake Stack", "Sweet Iced Tea"), loaded().favoriteProducts.map { it.displayName })
        ok(store.deleteFavorite("1001"))
        store.updateFavorites()
        assertEquals(listOf("1012"), loaded().favoriteProductChainIds)
    }

    @Test fun newsletterSignUp() = runBlocking {
        val repo = koin.get<NewsletterRepository>()
        val id = ok(repo.signUp("Ann", "Lee", "ann@mail.example", "37087", "news"))
        // Signing up again with the email in other letter case returns the same id.
        assertEquals(id, ok(repo.signUp("Ann", "Lee", "ANN@mail.example", "37087", "news")))
        assertTrue(repo.signUp("Ann", "Lee", "not-an-email", "37087", "news").isFailure)
        // A zip code with a leading zero goes out as typed.
        ok(repo.smsSignUp("Bo", "Lee", "bo@mail.example", "01234", "sms", "6155550101", false))
        val json = koin.get<Json>()
        // Encoded with the app's own Json, the zip stays a JSON string, so its leading zero is
        // kept.
        assertEquals(JsonPrimitive("01234"), json.encodeToJsonElement(NewsletterSignupRequest("Bo", "Lee", "bo@mail.example", "01234", "news", true, false, 1)).jsonObject["zipCode"])
        assertEquals(JsonPrimitive("01234"), json.encodeToJsonElement(NewsletterSmsSignupRequest("Bo", "Lee", "bo@mail.example", "01234", "sms", "6155550101", false, true, 1)).jsonObject["zipCode"])
    }

    @Test fun waitlistJoinStatusLeave() = runBlocking {
        val repo = koin.get<WaitlistRepository>()
        // Joining for a party of 2 at location 101 returns the visit id used for the status check
        // and the cancel.
        val visit = ok(repo.joinWaitList("101", 2, "Ann", "Lee", "6155550100"))
        val id = visit.visitId!!
        assertEquals(id, ok(repo.getVisitWaitListStatus("101", id)).visitId)
        assertFalse(ok(repo.cancelWaitList("101", id)).isError)
    }

    @Test fun loyaltyAccountAndRewards() = runBlocking {
        val accounts = koin.get<LoyaltyAccountRepository>()
        val params = LoyaltyAccountParams("ann@mail.example", "Ann", "Lee", "6155550100")
        val created = ok(accounts.createAccount(params))
        // A new account starts with a balance of 0 and is then found by email with the same
        // external id.
        assertEquals(0, created.balance)
        assertEquals(created.externalCustomerId, ok(accounts.findAccountByEmail("ann@mail.example")).externalCustomerId)
        // Creating the same account a second time fails.
        assertTrue(accounts.createAccount(params).isFailure)
        // A birthday of February 29 with no year is kept.
        val leap = ok(accounts.createAccount(LoyaltyAccountParams("bo@mail.example", "Bo", "Lee", "6155550101", birthMonth = 2, birthDay = 29)))
        assertEquals(2 to 29, leap.birthMonth to leap.birthDay)
        val rewards = ok(koin.get<LoyaltyRepository>().getRewards("ann@mail.example"))
        // The reward tiers cost 400, 550 and 1100 points, and none has status set for a new
        // member.
        assertEquals(listOf(400, 550, 1100), rewards.map { it.points })
        assertFalse(rewards.any { it.status })
    }

    @Test fun environmentSwitch() = runBlocking {
        // The environment starts as PROD before any change.
        assertEquals(HostEnvironment.PROD, koin.get<EnvironmentConfigRepo>().environmentFlow.first())
        koin.get<EnvironmentConfigRepo>().setEnvironment(HostEnvironment.QA)
        // The QA value is awaited on the flow before Koin stops, so it is stored before the
        // restart.
        withTimeout(5_000) { koin.get<EnvironmentConfigRepo>().environmentFlow.first { it == HostEnvironment.QA } }
        stopKoin()
        // The shared koin is replaced with a freshly started graph, which the next lines read
        // from.
        koin = start()
        assertEquals(HostEnvironment.QA, koin.get<EnvironmentConfigRepo>().environmentFlow.first())
        // After the switch to QA, the asset host and location lookups still go to baseUrl.
        assertEquals(baseUrl, koin.get<ApiRouteProvider>().getAssetHost())
        assertEquals("Nashville West", ok(koin.get<LocationRepository>().getLocation("0102")).detail.name)
    }

    @Test fun cookiesAndBearerTokenKeptInDatabase() = runBlocking {
        // A cart request made first, so the cookie storage has received cookies before the
        // restart.
        ok(koin.get<CartRepository>().getCart("0101"))
        koin.get<BearerTokenStore>().setToken("token-1")
        stopKoin()
        koin = start()
        assertTrue(koin.get<ClearableCookiesStorage>().hasCookies())
        // Both the cookies and the token set before stopKoin are read back from the newly started
        // graph.
        assertEquals("token-1", koin.get<BearerTokenStore>().getToken())
    }
}
