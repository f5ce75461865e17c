/*
 * Places an order through the checkout flow from CheckoutTestBase, then takes HomeViewModel from
 * Koin and waits until its confirmation carries the same order ids. It then checks that the
 * pegs-info event navigates to the rewards info route.
 */
package com.solrivan.home

import com.solrivan.app.SolriVanApp
import com.solrivan.checkout.CheckoutTestBase
import com.solrivan.home.common.HomeViewModel
import com.solrivan.home.common.state.HomeEvent
import com.solrivan.rewards.destination.PegsRewardsInfoDestination
import com.solrivan.testsupport.awaitTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The order just placed shows on home, through the app's own checkout and home view models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class HomeOrderConfirmationTest : CheckoutTestBase() {
    @Test
    fun homeShowsTheOrderJustPlacedAndItsPegsInfo() {
        chooseStoreAndAwaitMenus(store("0101"))
        val checkout = checkout()
        checkout.contact()
        checkout.card()
        // The confirmation is read as soon as placing returns, and the !! fails the test if
        // placing left it null.
        val placed = checkout.placeTheOrder().state.value.orderConfirmation!!

        val home = koin.get<HomeViewModel>()
        awaitTrue { home.state.value.orderConfirmation?.orderIds == placed.orderIds }
        send(home, HomeEvent.PegsInfoView)
        awaitTrue { PegsRewardsInfoDestination.route() in routes }
    }
}
