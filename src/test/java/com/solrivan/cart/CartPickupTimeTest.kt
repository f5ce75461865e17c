/*
 * Checks that the change-order-time view model saves a chosen advance pickup time into the cart.
 * After cartWith puts one line in the cart, the test switches the picker to ADVANCE mode and waits
 * for more than one time to be offered. It then selects the last time and saves it. Each step
 * waits on the view model's state before the next event, since the events are handled
 * asynchronously. The result is read from the ShoppingCartStore's cart summary rather than from
 * the screen.
 */
package com.solrivan.cart

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.solrivan.app.SolriVanApp
import com.solrivan.cart.changeorder.time.ChangeOrderTimeViewModel
import com.solrivan.cart.changeorder.time.state.ChangeOrderTimeUiEvent
import com.solrivan.cart.changeorder.type.ChangeOrderTypeViewModel
import com.solrivan.cart.changeorder.type.state.ChangeOrderTypeUiEvent
import com.solrivan.cart.common.AddExtrasViewModel
import com.solrivan.cart.common.CartViewModel
import com.solrivan.cart.common.model.ExtrasType
import com.solrivan.cart.common.state.AddExtrasEvent
import com.solrivan.cart.common.state.CartUiEvent
import com.solrivan.checkout.destination.CheckoutDestination
import com.solrivan.domain.entities.datetime.TimePickerValue
import com.solrivan.favorites.delegate.FavoritesViewModelDelegate
import com.solrivan.menu.OrderingTestBase
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.menu.itemdetail.common.MenuItemViewModel
import com.solrivan.menu.itemdetail.common.state.MenuItemEvent
import com.solrivan.menu.itemdetail.destination.MenuItemDetailDestination
import com.solrivan.menu.itemdetail.options.MenuItemOptionsViewModel
import com.solrivan.menu.itemdetail.options.state.MenuItemOptionsEvent
import com.solrivan.navigation.NavigationEvent
import com.solrivan.order.pickuptimes.state.PickupTimesEvent
import com.solrivan.services.model.cart.PickupTimeMode
import com.solrivan.services.model.location.StoreService
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.domain.interactor.rewards.RewardsRefreshAccount
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.rewards.destination.CartRedeemLoadingDestination
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.RewardSelectionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Choosing a later pickup time for the order, through the app's own Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class CartPickupTimeTest : OrderingTestBase() {

    private val cartStore get() = koin.get<ShoppingCartStore>()

    @Test
    fun chooseALaterPickupTime() {
        cartWith("1001" to "42001001")
        val time = koin.get<ChangeOrderTimeViewModel> { parametersOf(SavedStateHandle()) }
        time.send(ChangeOrderTimeUiEvent.PickupEvent(PickupTimesEvent.TogglePickupTimeMode(PickupTimeMode.ADVANCE)))
        // Requiring more than one slot means last() picks a slot other than the first one offered.
        awaitTrue { time.state.value.pickupState.pickupTimes.size > 1 }
        val later = time.state.value.pickupState.pickupTimes.last()
        // The picker value carries the time twice, once as its label (here simply its toString())
        // and once as the value itself.
        time.send(ChangeOrderTimeUiEvent.PickupEvent(PickupTimesEvent.OnSelectedTime(TimePickerValue.Time(later.toString(), later))))
        // Saving takes the time the state holds, so the test waits for the selection to land
        // before sending SavePickupTime.
        awaitTrue { time.state.value.pickupState.pickupTime == later }
        time.send(ChangeOrderTimeUiEvent.SavePickupTime)
        // Compares only the first 16 characters, the yyyy-MM-ddTHH:mm part, so seconds, fractions
        // and any zone suffix in the stored ISO string do not matter. A null summary or time keeps
        // the wait false.
        awaitTrue { runBlocking { cartStore.cartSummary.first() }?.timeWantedIso?.startsWith(later.toString().take(16)) == true }
    }
}
