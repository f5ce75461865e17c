/*
 * Runs the splash screen, the home screen and HomeViewModel on the app's full Koin graph. The
 * splash test collects the first effect before sending RunAnimation, then renders the home graph
 * in its own NavHost. It checks texts built from the same resources and meal calculation the
 * screen uses, and the header after a store is chosen. The view-model tests cover loaded CMS
 * sections, dismissing one, an order in progress after a cart is started, and the newsletter
 * form's email check and sign-up.
 */
package com.solrivan.home

import android.content.res.Resources
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.viewModelScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.datetime.OffsetDailyHours
import com.solrivan.domain.entities.datetime.getGreeting
import com.solrivan.domain.interactor.GetCurrentMealtime
import com.solrivan.home.common.HomeViewModel
import com.solrivan.home.common.newsletter.NewsletterSubscriptionState
import com.solrivan.home.common.newsletter.SubscribeFormField
import com.solrivan.home.common.state.HomeEvent
import com.solrivan.home.common.state.HomeScreenSection
import com.solrivan.home.destination.HomeDestination
import com.solrivan.home.graph.homeGraph
import com.solrivan.home.splashscreen.SplashScreenViewModel
import com.solrivan.home.splashscreen.state.SplashScreenEvent
import com.solrivan.home.splashscreen.state.SplashScreenUiEffect
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.strings.R
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.theme.SolriVanTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Splash and home jobs through the app's own Koin modules and home graph, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class HomeJobsTest : AreaJobsTest() {
    /**
     * createComposeRule lets the test set its own content instead of launching an activity.
     */
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun splashEndsThenHomeGreetsByMealAndStoreWithCmsSections() {
        val splash = koin.get<SplashScreenViewModel>()
        var effect: SplashScreenUiEffect? = null
        // The collector starts before the event is sent so the one-shot effect is not missed;
        // first() takes one effect and stops collecting.
        splash.viewModelScope.launch { effect = splash.effects.first() }
        splash.send(SplashScreenEvent.RunAnimation)
        // effect is written from the viewModelScope coroutine and polled here until it is set.
        awaitTrue { effect != null }
        assertTrue(splash.state.value.animationIsDone)
        assertEquals(SplashScreenUiEffect.NavigateToMainActivity, effect)

        compose.setContent {
            SolriVanTheme {
                val nav = rememberNavController()
                // Only homeGraph is registered, starting at HomeDestination.route(), rather than
                // the app's whole navigation.
                NavHost(nav, startDestination = HomeDestination.route()) { homeGraph(nav) }
            }
        }
        val resources = koin.get<Resources>()
        // The expected meal is worked out the way the screen does it, from default
        // OffsetDailyHours and the current clock, so the expected texts hold at whatever hour the
        // test runs.
        val meal = runBlocking { koin.get<GetCurrentMealtime>().executeSync(OffsetDailyHours()).meal }
        compose.awaitText("Breakfast all day")
        compose.awaitText(resources.getGreeting(meal, null))
        // The invitation line formats come_on_in_for with the meal's own string resource.
        compose.awaitText(resources.getString(R.string.come_on_in_for, resources.getString(meal.stringRes)))

        // With a store chosen, the header shows the store instead of the meal.
        val store = runBlocking { koin.get<LocationRepository>().getLocation("0101").getOrThrow() }
        koin.get<MenuStore>().setLocation(store)
        // Setting the MenuStore location is enough for the header to switch to the store's first
        // address line.
        compose.awaitText(store.contact.address1)
    }

    @Test
    fun homeShowsCmsSectionsDismissesOneAndShowsTheOrderInProgress() {
        val home = koin.get<HomeViewModel>()
        // Sections load asynchronously, so the test waits for them before reading the list.
        awaitTrue { home.state.value.sections.isNotEmpty() }
        val sections = home.state.value.sections
        assertTrue(sections.any { it is HomeScreenSection.PromoCard1 })
        assertTrue(sections.any { it is HomeScreenSection.Newsletter })
        assertFalse(home.state.value.ordersInProgress)

        // Home hands the call to action a dismiss that sends DismissSection; the section leaves, the rest stay.
        val cta = sections.filterIsInstance<HomeScreenSection.CallToAction1>().single()
        home.send(HomeEvent.DismissSection(cta.id))
        awaitTrue { home.state.value.sections.none { it.id == cta.id } }
        // The size check shows that exactly one section left, the dismissed call to action.
        assertEquals(sections.size - 1, home.state.value.sections.size)

        // An order started at the chosen store shows on home as the order in progress.
        val cart = koin.get<ShoppingCartStore>()
        val store = store("0101")
        // Both menus must finish loading, or fail, before the order starts.
        chooseStoreAndAwaitMenus(store)
        runBlocking {
            // The order is a pickup on the eat cart with an ASAP pickup time, and one unit is
            // added; addItem must return Success.
            cart.startOrder(OrderMode.PICKUP, CartMenuType.EAT_CART, store, PickupTime.Asap)
            assertEquals(ShoppingCartResult.Success, cart.addItem("1001", "42001001", ProductCatalog.EAT_CATALOG, 1, "", "Ann", emptyList()))
        }
        awaitTrue { home.state.value.ordersInProgress }
        // cartCount matches the single unit added.
        awaitTrue { home.state.value.cartCount == 1 }
        assertTrue(home.state.value.currentOrder != null)
    }

    @Test
    fun newsletterRefusesABadEmailAndSignsUpAGoodOne() {
        val home = koin.get<HomeViewModel>()
        // Each call sends one field change; changes are handled asynchronously.
        fun type(field: SubscribeFormField, value: String) = home.send(HomeEvent.SubscribeFormFieldChange(field, value))
        type(SubscribeFormField.FIRST_NAME, "Ann")
        type(SubscribeFormField.LAST_NAME, "Lee")
        type(SubscribeFormField.ZIP_CODE, "37087")
        type(SubscribeFormField.EMAIL_ADDRESS, "ann@mail")
        // The test waits until the last email value shows in state before it reads the form, so it
        // does not judge a stale form.
        awaitTrue { home.state.value.subscribeFormState.fields.emailAddress.value == "ann@mail" }
        val bad = home.state.value.subscribeFormState
        assertFalse(bad.valid)
        // The email field's only error is the error_email string, resolved from the same Resources
        // the app uses.
        assertEquals(listOf(koin.get<Resources>().getString(R.string.error_email)), bad.fields.emailAddress.errors)

        type(SubscribeFormField.EMAIL_ADDRESS, "ann@mail.example")
        // With the corrected email the whole form validates, and only then is
        // SubscribeToNewsletter sent.
        awaitTrue { home.state.value.subscribeFormState.valid }
        home.send(HomeEvent.SubscribeToNewsletter)
        // A successful sign-up ends in the ThankYou subscription state.
        awaitTrue { home.state.value.subscribeFormState.subscriptionState == NewsletterSubscriptionState.ThankYou }
    }
}
