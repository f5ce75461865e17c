package com.solrivan.cart

import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import com.solrivan.app.SolriVanApp
import com.solrivan.cart.changeorder.time.ChangeOrderTimeViewModel
import com.solrivan.cart.changeorder.time.state.ChangeOrderTimeUiEvent
import com.solrivan.cart.changeorder.type.ChangeOrderTypeViewModel
import com.solrivan.cart.changeorder.type.state.ChangeOrderTypeUiEvent
import com.solrivan.cart.common.AddExtrasViewModel
import com.solrivan.cart.common.CartCustomRewardsViewModel
import com.solrivan.cart.common.CartViewModel
import com.solrivan.cart.common.model.ExtrasType
import com.solrivan.cart.common.state.AddExtrasEvent
import com.solrivan.cart.common.state.CartCustomRewardUiEvent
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
import com.solrivan.services.model.loyalty.CouponStatus
import com.solrivan.ui.await
import com.solrivan.ui.clickOn
import com.solrivan.ui.launchMain
import com.solrivan.rewards.destination.CartRedeemLoadingDestination
import com.solrivan.testsupport.joinAndSignIn
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.RewardSelectionState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Redeeming pegs on the cart and taking the reward off again, through the app's own Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class CartRewardsTest : OrderingTestBase() {

    @get:Rule val compose = createEmptyComposeRule()

    private val cartStore get() = koin.get<ShoppingCartStore>()

    private fun cart(): CartViewModel =
        koin.get<CartViewModel> { parametersOf(koin.get<AppViewModel>(), SavedStateHandle()) }
            .also { vm -> awaitTrue { vm.state.value.cartItemDetails.isNotEmpty() } }

    @Test
    fun redeemThenRemoveAPegsReward() {
        joinAndSignIn("ann@mail.example")
        val account = (koin.get<LoyaltyAccountService>().accountState.value as LoyaltyAccountState.SignedIn).account
        placeOrder(account.externalCustomerId)
        runBlocking { koin.get<RewardsRefreshAccount>().executeSync(Unit) }
        // Green beans cost 350 pegs.
        cartWith("1011" to "42001011")
        val cart = cart()
        // The cart offers the pegs reward once the member's pegs and the cart's redeem option are in.
        awaitTrue(describe = { cart.state.value }) {
            cart.state.value.run { (incomingPegCount ?: 0) >= 350 && (originallyReceivedRedeemOption?.totalPointsRedeemed ?: 0) > 0 }
        }
        // Redeem now: the recommended pegs reward goes onto the cart after its animation.
        cart.send(CartUiEvent.RedeemLoadingView)
        awaitTrue(30_000, { cart.state.value.run { listOf(cartPrices, receivedRedeemOption, recommendedRedeemOptions, selectedRedeemOptions, routes) } }) {
            runBlocking { cartStore.currentOrder.first() }.price.totalSavings > 0.0
        }
        assertTrue(CartRedeemLoadingDestination.route() in routes)
        // The reward tile shows checked once the redemption has saved its selection.
        awaitTrue { cart.state.value.rewardSelectionState == RewardSelectionState.USER_SELECTED }
        cart.send(CartUiEvent.RedeemTopCartSelectionUncheck)
        awaitTrue { cart.state.value.rewardSelectionState == RewardSelectionState.USER_UNSELECTED }
        awaitTrue { runBlocking { cartStore.currentOrder.first() }.price.totalSavings == 0.0 }
    }

    @Test
    fun applyTheWelcomeRewardOnTheCustomizePage() {
        joinAndSignIn("ann@mail.example")
        cartWith("1004" to "42001004")
        val custom = koin.get<CartCustomRewardsViewModel> { parametersOf(koin.get<AppViewModel>()) }
        // The page opens on the cart's recommendation: the member's welcome reward.
        awaitTrue(describe = { custom.state.value }) {
            custom.state.value.run { loyaltyAccount != null && cartItems.isNotEmpty() && availableRewards.isNotEmpty() && selectedRedeemRewardIds.isNotEmpty() }
        }
        val welcome = custom.state.value.availableRewards.single()
        assertEquals(listOf(welcome.externalId), custom.state.value.selectedRedeemRewardIds.map { it.rewardExternalId })
        custom.send(CartCustomRewardUiEvent.ApplyRewards)
        awaitTrue(describe = { runBlocking { cartStore.currentOrder.first() }.price }) {
            runBlocking { cartStore.currentOrder.first() }.price.totalSavings == 5.0
        }
    }

    @Test
    fun aMemberAppliesTheWelcomeRewardInTheCartAndSpendsItOnTheOrder() {
        compose.launchMain().use {
            joinAndSignIn("ann@mail.example")
            // A $13.49 plate; the member holds the $5 welcome reward.
            cartWith("1004" to "42001004")
            compose.clickOn(isSelectable() and hasText("Cart", substring = true, ignoreCase = true))
            compose.await(hasText("Welcome Treat"))
            // The rewards row's link opens the customize page, which opens on the welcome reward.
            compose.clickOn(hasClickAction() and hasText("Choose other rewards"))
            compose.clickOn(hasText("apply rewards", ignoreCase = true))
            // The row names the applied reward; its $5 comes off the total once (8.49 and its tax).
            compose.await(hasText(": Welcome Treat", substring = true))
            compose.onAllNodes(hasScrollToKeyAction())[0].performScrollToNode(hasText("-$5.00"))
            compose.await(hasText("$9.32"))
            compose.clickOn(hasText("checkout", substring = true, ignoreCase = true))
            // Checkout fills in the member's contact and shows the same redeemed rewards and total.
            compose.await(hasSetTextAction() and hasText("ann@mail.example"))
            compose.await(hasText("-$5.00"))
            compose.await(hasText("$9.32"))
            // The card's name, number, expiry, CVV and zip follow the contact's four fields.
            listOf("Ann Lee", "4111111111111111", "1230", "123", "37087").forEachIndexed { i, text ->
                compose.onAllNodes(hasSetTextAction())[4 + i].performTextInput(text)
            }
            compose.clickOn(hasText("place order", ignoreCase = true))
            // The order spent the reward: the member no longer holds it (the confirmation's animation keeps Compose busy).
            awaitTrue(30_000) {
                (koin.get<LoyaltyAccountService>().accountState.value as? LoyaltyAccountState.SignedIn)?.account?.customerCoupons
                    ?.none { it.status == CouponStatus.USABLE } == true
            }
        }
    }
}
