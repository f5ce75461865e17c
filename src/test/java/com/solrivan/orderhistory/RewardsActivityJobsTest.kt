/*
 * Checks that an order placed with a member's loyalty id shows up in the order history's rewards
 * activity with positive points. The test turns the ledger flag on, joins and signs in, places the
 * order, then drives OrderHistoryViewModel through its state and one refresh event.
 */
package com.solrivan.orderhistory

import com.solrivan.app.SolriVanApp
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.home.AreaJobsTest
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.orderhistory.common.OrderHistoryViewModel
import com.solrivan.orderhistory.common.state.OrderHistoryUiEvent
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.testsupport.joinAndSignIn
import com.solrivan.testsupport.startManifestProviders
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rewards activity tab: a member's earning order shows in the activity of the past year. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class RewardsActivityJobsTest : AreaJobsTest() {
    @Test
    fun rewardsActivityShowsTheMembersEarningOrder() {
        startManifestProviders()
        // The flag is set before sign-in and before the view model exists, so the view model reads
        // it already on.
        koin.get<FeatureFlagRepository>().setFeatureFlag("loyaltyLedger", true)
        joinAndSignIn("ann@mail.example")
        // The cast fails the test at once if joinAndSignIn did not leave the account service in
        // the SignedIn state.
        val account = (koin.get<LoyaltyAccountService>().accountState.value as LoyaltyAccountState.SignedIn).account
        placeOrder(loyaltyId = account.externalCustomerId)

        val history = koin.get<OrderHistoryViewModel>()
        // Rewards activity is refreshed only after the view model reports rewards enabled; sending
        // the refresh earlier could leave the list empty.
        awaitTrue { history.state.value.isRewardsEnabled }
        history.send(OrderHistoryUiEvent.RefreshRewardsActivity)
        awaitTrue { history.state.value.rewardsActivity.rewardsActivity.isNotEmpty() }
        // Each entry must carry more than zero points, so an order that earned nothing would fail
        // here even when the list is filled.
        assertTrue(history.state.value.rewardsActivity.rewardsActivity.all { it.points > 0 })
    }
}
