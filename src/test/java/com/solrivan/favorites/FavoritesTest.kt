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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Manage favorites at the cart's store: add one, see it listed, put it in the cart, remove it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class FavoritesTest : AppWiredTest() {

    @Test
    fun aFavoriteIsListedAddedToTheCartAndRemoved() {
        val flags = koin.get<FeatureFlagRepository>()
        flags.setFeatureFlag(CbFeatureFlag.FAVORITES.key, true)
        awaitTrue { runBlocking { withTimeoutOrNull(100) { flags.observe(CbFeatureFlag.FAVORITES).first() } } == true }
        // An order started at Lebanon, as order start does it: the menu store first, then the cart.
        val lebanon = store("24101")
        koin.get<MenuStore>().setLocation(lebanon)
        runBlocking {
            koin.get<StartShoppingCartOrder>().executeSync(
                StartShoppingCartOrder.StartOrderParams(OrderMode.PICKUP, ProductCatalog.EAT_CATALOG, lebanon, PickupTime.Asap)
            )
        }
        val favorites = koin.get<ManageFavoritesViewModel>()
        fun details() = favorites.state.value.favorites.details
        awaitState({ favorites.state.value }) { details() != null }

        favorites.send(ManageFavoritesUiEvent.FavoritesEvent(FavoritesUiEvent.ToggleFavorite("1003")))
        awaitTrue { details()?.favoriteProductChainIds == listOf("1003") }
        favorites.send(ManageFavoritesUiEvent.FavoritesEvent(FavoritesUiEvent.Refresh))
        awaitTrue { details()?.favoriteProducts?.map { it.productChainId } == listOf("1003") }

        favorites.send(ManageFavoritesUiEvent.OnProductAction(details()!!.favoriteProducts.single()))
        awaitState({ favorites.state.value.cartSummary }) { favorites.state.value.cartSummary?.itemCount == 1 }

        favorites.send(ManageFavoritesUiEvent.FavoritesEvent(FavoritesUiEvent.ToggleFavorite("1003")))
        awaitTrue { details()?.favoriteProductChainIds?.isEmpty() == true }

        // A catering product is listed too, when favorites are opened again.
        favorites.send(ManageFavoritesUiEvent.FavoritesEvent(FavoritesUiEvent.ToggleFavorite("2001")))
        awaitTrue { details()?.favoriteProductChainIds == listOf("2001") }
        val reopened = koin.get<ManageFavoritesViewModel>()
        awaitTrue { reopened.state.value.favorites.details?.favoriteProducts?.map { it.productChainId } == listOf("2001") }
    }
}
