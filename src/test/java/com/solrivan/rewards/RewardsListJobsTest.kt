/*
 * Follows a member's single welcome reward from the rewards landing to its item detail page and
 * into an order in progress. Selecting the reward on the landing view model must push the detail
 * route built from its id. The test then starts a pickup order with one item through
 * ShoppingCartStore, and builds the detail view model from a SavedStateHandle holding the same
 * reward id. That view model must then show both the reward and an order in progress.
 */
package com.solrivan.rewards

import androidx.lifecycle.SavedStateHandle
import com.solrivan.app.SolriVanApp
import com.solrivan.home.AreaJobsTest
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.rewards.common.RewardsViewModel
import com.solrivan.rewards.destination.RewardsItemDetailDestination
import com.solrivan.rewards.itemdetail.RewardsItemDetailViewModel
import com.solrivan.rewards.landing.RewardsLandingViewModel
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.services.model.cart.PickupTime
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.menu.CartMenuType
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.services.store.shoppingcart.model.OrderMode
import com.solrivan.testsupport.joinAndSignIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The member's rewards list (the welcome coupon) and a reward taken into an order in progress. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class RewardsListJobsTest : AreaJobsTest() {
    @Test
    fun rewardsListLeadsARewardIntoTheOrderInProgress() {
        joinAndSignIn("ann@mail.example")
        val rewards = koin.get<RewardsViewModel>()
        // The landing view model is built on this rewards view model, so selecting a reward acts
        // on the same state.
        val landing = koin.get<RewardsLandingViewModel> { parametersOf(rewards) }
        awaitTrue { !rewards.state.value.customerRewards.isNullOrEmpty() }
        // single() fails if the new member has anything besides the one welcome reward.
        val reward = rewards.state.value.customerRewards!!.single()
        assertEquals("Welcome Treat", reward.name)
        landing.send(RewardsLandingUiEvent.SelectBonusReward(reward))
        // The route is built with the same function the app uses, from the reward id as a string.
        awaitTrue { RewardsItemDetailDestination.createRewardsItemRoute(reward.id.toString()) in routes }

        val cart = koin.get<ShoppingCartStore>()
        // The cart is filled before the detail view model exists, so that it sees an order in
        // progress from the start.
        runBlocking {
            val store = koin.get<LocationRepository>().getLocation("0101").getOrThrow()
            cart.startOrder(OrderMode.PICKUP, CartMenuType.EAT_CART, store, PickupTime.Asap)
            // ShoppingCartResult.Success is compared by equality, so a failed add shows its own
            // result in the assertion message.
            assertEquals(ShoppingCartResult.Success, cart.addItem("1001", "42001001", ProductCatalog.EAT_CATALOG, 1, "", "Ann", emptyList()))
        }
        // The key "customerReward" holds the reward id as text, the same value the detail route
        // carries.
        val detail = koin.get<RewardsItemDetailViewModel> { parametersOf(SavedStateHandle(mapOf("customerReward" to reward.id.toString()))) }
        // Waits for both the resolved reward to equal the selected one and the cart order to count
        // as in progress.
        awaitTrue { detail.state.value.customerReward == reward && detail.state.value.orderInProgress }
    }
}
