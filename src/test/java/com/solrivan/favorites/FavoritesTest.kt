/*
 * Checks favorites in two ways on the app's wired graph. The UI test signs in, launches the main
 * activity and finds a store by its city. It hearts one product on the eat menu and one on the
 * catering menu, then opens Favorites from More and unhearts the catering one. The view-model test
 * starts a pickup order at store 24101, then favorites product 1003, lists it, adds it to the cart
 * and unfavorites it. Both tests first call favoritesOn, which waits until the flag is observed as
 * true.
 */
package com.solrivan.favorites

import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.interactor.cart.StartShoppingCartOrder
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.favorites.delegate.state.FavoritesUiEvent
import com.solrivan.favorites.manageui.ManageFavoritesViewModel
import com.solrivan.favorites.manageui.state.ManageFavoritesUiEvent
import com.solrivan.location.AppWiredTest
import com.solrivan.testsupport.awaitTrue
import com.solrivan.location.awaitState
import com.solrivan.testsupport.send
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.menu.MenuStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.solrivan.strings.R
import com.solrivan.testsupport.joinAndSignIn
import com.solrivan.ui.await
import com.solrivan.ui.awaitGone
import com.solrivan.ui.clickOn
import com.solrivan.ui.launchMain
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Manage favorites at the cart's store: add one, see it listed, put it in the cart, remove it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class FavoritesTest : AppWiredTest() {
    /**
     * The empty rule sets no content of its own; launchMain starts the activity, and the rule
     * finds nodes in it.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Expected texts come from string resources, so the matchers follow the current locale.
     */
    private fun text(id: Int) = ApplicationProvider.getApplicationContext<SolriVanApp>().getString(id)

    private fun favoritesOn() {
        val flags = koin.get<FeatureFlagRepository>()
        flags.setFeatureFlag(CbFeatureFlag.FAVORITES.key, true)
        // Each poll waits at most 100 ms for the first value; withTimeoutOrNull yields null on a
        // timeout, and awaitTrue tries again until it reads true.
        awaitTrue { runBlocking { withTimeoutOrNull(100) { flags.observe(CbFeatureFlag.FAVORITES).first() } } == true }
    }

    /** The heart of the product card named [product]. */
    private fun heart(product: String) =
        hasContentDescription(text(R.string.favorites_label)) and isToggleable() and hasAnySibling(hasText(product))

    /** Opens the tab or category [name] and taps the heart of its [product]; the heart shows on. */
    private fun tapHeart(name: String, product: String) {
        // ignoreCase lets the label match whatever case the tab or category is drawn in, and
        // hasClickAction keeps out plain text with the same words.
        val tab = compose.onAllNodes(hasText(name, ignoreCase = true) and hasClickAction())
        // The test waits up to 15 s for the tab and taps the first match if there are several.
        compose.waitUntil(15_000) { tab.fetchSemanticsNodes().isNotEmpty() }
        tab[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.await(heart(product))
        // The heart is matched in the unmerged tree, where it is a node of its own, and tapped
        // through its OnClick semantics action.
        compose.onNode(heart(product), useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
        // Waiting for isOn confirms the toggle took effect before the next tab is opened.
        compose.await(heart(product) and isOn())
    }

    @Test
    fun productsHeartedOnBothMenusAreListedInFavoritesUntilUnhearted() {
        favoritesOn()
        // The account is created and signed in before the activity starts, so the favorites screen
        // is opened already signed in.
        joinAndSignIn("cater@mail.example")
        // use closes the launched activity when the block ends, even if an await fails.
        compose.launchMain().use {
            // Menu -> a store found by its city -> BROWSE MENU.
            compose.clickOn(hasText(text(R.string.menu_label)))
            compose.await(hasText(text(R.string.choose_a_store), ignoreCase = true))
            // The test types into the only text field and waits for the matching city line.
            compose.onNode(hasSetTextAction()).performTextInput("Lebanon")
            compose.await(hasText("Lebanon, TN 37087"))
            compose.clickOn(hasText("Lebanon, TN"))
            // The street line shows the store's detail page, which offers the browse-menu button.
            compose.await(hasText("650 Maple Ridge Rd", substring = true))
            compose.clickOn(hasText(text(R.string.browse_menu), ignoreCase = true))
            tapHeart("Breakfast", "Sunrise Pancake Stack")
            tapHeart(text(R.string.product_catalog_title_cater), "Chicken Family Meal")

            // More -> Favorites lists both, the catering card below the first; its heart takes it off the list.
            compose.clickOn(hasText(text(R.string.more_label)))
            compose.clickOn(hasText(text(R.string.favorites_label), ignoreCase = true))
            compose.await(heart("Sunrise Pancake Stack") and isOn())
            // The catering card sits below the first card, so the scrollable list is scrolled
            // until the card is composed.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Chicken Family Meal"))
            compose.onNode(heart("Chicken Family Meal") and isOn(), useUnmergedTree = true).performSemanticsAction(SemanticsActions.OnClick)
            // The card must leave the list, while the other product stays hearted.
            compose.awaitGone(hasText("Chicken Family Meal"))
            compose.await(heart("Sunrise Pancake Stack") and isOn())
        }
    }

    @Test
    fun aFavoriteIsListedAddedToTheCartAndRemoved() {
        favoritesOn()
        // An order started at Lebanon, as order start does it: the menu store first, then the cart.
        val lebanon = store("24101")
        koin.get<MenuStore>().setLocation(lebanon)
        runBlocking {
            // The cart order is a pickup from the eat catalog with an ASAP pickup time, at the
            // store just given to MenuStore.
            koin.get<StartShoppingCartOrder>().executeSync(
                StartShoppingCartOrder.StartOrderParams(OrderMode.PICKUP, ProductCatalog.EAT_CATALOG, lebanon, PickupTime.Asap)
            )
        }
        val favorites = koin.get<ManageFavoritesViewModel>()
        // Reads the latest state on every call, so each wait sees fresh details.
        fun details() = favorites.state.value.favorites.details
        // Details are null until loaded; toggling only starts after they arrive.
        awaitState({ favorites.state.value }) { details() != null }

        favorites.send(ManageFavoritesUiEvent.FavoritesEvent(FavoritesUiEvent.ToggleFavorite("1003")))
        // The toggle first shows as the id list; Refresh then loads the product entries, which
        // must hold only 1003.
        awaitTrue { details()?.favoriteProductChainIds == listOf("1003") }
        favorites.send(ManageFavoritesUiEvent.FavoritesEvent(FavoritesUiEvent.Refresh))
        awaitTrue { details()?.favoriteProducts?.map { it.productChainId } == listOf("1003") }

        // The single listed product is sent as the product action, and the cart summary must then
        // count one item.
        favorites.send(ManageFavoritesUiEvent.OnProductAction(details()!!.favoriteProducts.single()))
        awaitState({ favorites.state.value.cartSummary }) { favorites.state.value.cartSummary?.itemCount == 1 }

        // Toggling the same id a second time empties the favorites list.
        favorites.send(ManageFavoritesUiEvent.FavoritesEvent(FavoritesUiEvent.ToggleFavorite("1003")))
        awaitTrue { details()?.favoriteProductChainIds?.isEmpty() == true }
    }
}
