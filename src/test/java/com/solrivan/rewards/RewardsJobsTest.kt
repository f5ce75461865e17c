/*
 * Runs rewards jobs through view models taken from Koin and through the rewards navigation graph
 * hosted on its own or inside the full main activity. Each test sets any feature flags first, then
 * signs in or joins, and only then creates the view models, so they start from that state.
 * Assertions first read view-model state and then check the same values on screen. Landing tests
 * build RewardsLandingViewModel on top of a RewardsViewModel, and form tests watch the routes and
 * navigation events that AreaJobsTest collects.
 */
package com.solrivan.rewards

import android.content.res.Resources
import android.webkit.WebView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.solrivan.app.SolriVanApp
import com.solrivan.domain.repository.FeatureFlagRepository
import com.solrivan.home.AreaJobsTest
import com.solrivan.home.awaitText
import com.solrivan.home.common.HomeViewModel
import com.solrivan.navigation.NavigationEvent
import com.solrivan.rewards.accountDetails.FIRST_NAME_FIELD
import com.solrivan.rewards.accountDetails.LAST_NAME_FIELD
import com.solrivan.rewards.accountDetails.PHONE_NUMBER_FIELD
import com.solrivan.rewards.accountDetails.RewardsAccountDetailsViewModel
import com.solrivan.rewards.accountDetails.TERMS_FIELD
import com.solrivan.rewards.accountDetails.state.RewardsAccountDetailsEvent
import com.solrivan.rewards.common.RewardsViewModel
import com.solrivan.rewards.destination.PausedAccountDestination
import com.solrivan.rewards.destination.RewardsDestination
import com.solrivan.rewards.destination.RewardsOnboardingDestination
import com.solrivan.rewards.graph.rewardsGraph
import com.solrivan.rewards.landing.RewardsLandingViewModel
import com.solrivan.rewards.landing.state.RewardsLandingUiEvent
import com.solrivan.rewards.pausedAccount.PausedAccountViewModel
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.strings.R
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.send
import com.solrivan.testsupport.joinAndSignIn
import com.solrivan.testsupport.signIn
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.clickOn
import com.solrivan.ui.findView
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.launchMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Rewards jobs through the app's own Koin modules and rewards graph, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class RewardsJobsTest : AreaJobsTest() {
    @get:Rule
    val compose = createComposeRule()

    /**
     * The landing view model is created with this exact RewardsViewModel as its Koin parameter, so
     * both read one shared rewards state; the pair lets a test look at either one.
     */
    private fun landing(): Pair<RewardsViewModel, RewardsLandingViewModel> {
        val rewards = koin.get<RewardsViewModel>()
        return rewards to koin.get<RewardsLandingViewModel> { parametersOf(rewards) }
    }

    /**
     * Hosts only the rewards graph, starting at its landing route, so these tests need no main
     * activity.
     */
    private fun showRewardsGraph() = compose.setContent {
        SolriVanTheme {
            val nav = rememberNavController()
            NavHost(nav, startDestination = RewardsDestination.route()) { rewardsGraph(nav) }
        }
    }

    @Test
    fun signedOutLandingShowsJoinContentAndTheFaq() {
        val (_, landing) = landing()
        // Both the signed-out content and the FAQ list must be loaded before the first question is
        // read below.
        awaitTrue { landing.state.value.loggedOutContent.isNotEmpty() && landing.state.value.rewardsFAQsData.questions.isNotEmpty() }
        assertFalse(landing.state.value.rewardsState.isUserLoggedIn)

        val question = landing.state.value.rewardsFAQsData.questions.first()
        assertEquals("How do I earn pegs?", question.title)
        // Expanding a question by its id must add that id to expandedSet; the true argument asks
        // for the expanded state.
        landing.send(RewardsLandingUiEvent.ExpandFAQsSection(question.id, true))
        awaitTrue { question.id in landing.state.value.rewardsFAQsData.expandedSet }

        showRewardsGraph()
        compose.awaitText("Join now")
    }

    @Test
    fun signedInLandingShowsPegBalanceTrackerAndDonate() {
        // The donate flag is set before sign-in and before landing() builds the view models, which
        // the wait below checks through rewardDonateEnabled.
        koin.get<FeatureFlagRepository>().setFeatureFlag("rewardDonateEnabled", true)
        joinAndSignIn("ann@mail.example")
        val account = (koin.get<LoyaltyAccountService>().accountState.value as LoyaltyAccountState.SignedIn).account
        placeOrder(loyaltyId = account.externalCustomerId)
        // An explicit refresh after the order, so the account service holds the earned pegs before
        // the view models read it.
        runBlocking { koin.get<LoyaltyAccountService>().refresh() }

        val (rewards, _) = landing()
        // Three conditions together: at least 75 pegs (a null count counts as 0), the donate flag
        // seen, and the state tied to this member's customer id.
        awaitTrue {
            (rewards.state.value.loyaltyUiState.pegCount ?: 0) >= 75 && rewards.state.value.rewardDonateEnabled &&
                rewards.state.value.customerId == account.externalCustomerId
        }
        assertTrue(rewards.state.value.isUserLoggedIn)
        val tracker = rewards.state.value.loyaltyUiState
        // The earned level in state must equal the one derived again from the tracker's config for
        // the same peg count.
        assertEquals(tracker.config.getEarnedLevel(tracker.pegCount), tracker.earnedLevel)

        showRewardsGraph()
        val resources = koin.get<Resources>()
        compose.awaitText(resources.getString(R.string.peg_balance))
        compose.awaitText(tracker.pegCount.toString())
        // The donate button joins the list once the screen's own view model has the flag; the
        // scroll repeats until it stays in view, as the levels above it may still be loading.
        val donate = hasText(resources.getString(R.string.rewards_donate_button), ignoreCase = true)
        // Index 0 is the first scrollable node on screen, which is taken to be the landing list.
        awaitTrue { runCatching { compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(donate); compose.onNode(donate).assertExists() }.isSuccess }
        compose.awaitText(resources.getString(R.string.rewards_donate_button))
        // The reward levels from the member's page: their header and each level's reward cards.
        for (text in listOf("WHAT PEGS GET YOU", "Peach Cobbler")) {
            // Each text is scrolled to in turn, retrying while the list is still filling, before
            // it is expected on screen.
            awaitTrue { runCatching { compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(hasText(text)) }.isSuccess }
            compose.awaitText(text)
        }
    }

    @Test
    fun bonusGameOpensTheGamePageWithTheMembersToken() {
        koin.get<FeatureFlagRepository>().setFeatureFlag("rewardGameActive", true)
        joinAndSignIn("ann@mail.example")
        // Runs in the full app, reaching Rewards from its bottom-bar text, because the flow below
        // leaves the rewards graph for the game page.
        compose.launchMain().use { main ->
            compose.clickOn(hasText("Rewards"))
            // The game's tile shows its CMS text.
            val tile = hasText("Visit three times this month")
            awaitTrue { runCatching { compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(tile) }.isSuccess }
            compose.awaitText("Earn 100 bonus pegs.")
            compose.clickOn(hasText("Play now", ignoreCase = true))
            // The game's page loads the game with the member's token.
            compose.waitUntil(15_000) { main.findView<WebView>() != null }
            // Robolectric's shadow records the last URL the WebView loaded; the check requires a
            // token query parameter in it.
            assertTrue(shadowOf(main.findView<WebView>()!!).lastLoadedUrl.contains("token="))
            // Navigate up from the game's page returns to the Rewards page, not Home.
            compose.clickOn(hasContentDescription(koin.get<Resources>().getString(R.string.navigate_up)))
            compose.awaitText("Earn 100 bonus pegs.")
        }
    }

    @Test
    fun accountDetailsFormCreatesThenEditsTheRewardsAccount() {
        // A new email with no loyalty account, which the next wait confirms as NotFound before the
        // form is made.
        signIn("new@mail.example")
        awaitTrue { koin.get<LoyaltyAccountService>().accountState.value is LoyaltyAccountState.NotFound }
        // An empty SavedStateHandle, so the form opens without route arguments.
        val form = koin.get<RewardsAccountDetailsViewModel> { parametersOf(SavedStateHandle()) }
        // Sends one text change for a field id through the form's delegate event, the way typing
        // would.
        fun type(id: String, value: String) = form.send(RewardsAccountDetailsEvent.FormDelegateEvent(FormEvent.TextChange(id, value)))
        // The signed-in email showing up in the form's text is taken as the form having been
        // prefilled.
        awaitTrue { form.state.value.form.toString().contains("new@mail.example") }
        type(FIRST_NAME_FIELD, "Nia")
        type(LAST_NAME_FIELD, "Moss")
        type(PHONE_NUMBER_FIELD, "6155550123")
        form.send(RewardsAccountDetailsEvent.FormDelegateEvent(FormEvent.CheckboxChange(TERMS_FIELD, true)))
        // The form may continue only once the names, the phone number and the checked terms box
        // are all present.
        awaitTrue { form.state.value.canContinue }
        form.send(RewardsAccountDetailsEvent.CreateOrUpdateAccount)
        // Creating an account leads to the onboarding route, and only after that does the account
        // state show the new first name.
        awaitTrue { RewardsOnboardingDestination.route() in routes }
        awaitTrue { (koin.get<LoyaltyAccountService>().accountState.value as? LoyaltyAccountState.SignedIn)?.account?.firstName == "Nia" }

        // A second form view model, created after the account exists, opens in edit mode, which
        // existingAccount shows.
        val edit = koin.get<RewardsAccountDetailsViewModel> { parametersOf(SavedStateHandle()) }
        awaitTrue { edit.state.value.existingAccount }
        edit.send(RewardsAccountDetailsEvent.FormDelegateEvent(FormEvent.TextChange(FIRST_NAME_FIELD, "Nina")))
        awaitTrue { edit.state.value.canContinue && edit.state.value.form.toString().contains("Nina") }
        edit.send(RewardsAccountDetailsEvent.CreateOrUpdateAccount)
        // Updating an existing account pops back with PopUpTo instead of going to onboarding as
        // the create step does.
        awaitTrue { navigation.any { it is NavigationEvent.PopUpTo } }
        awaitTrue {
            (koin.get<LoyaltyAccountService>().accountState.value as? LoyaltyAccountState.SignedIn)?.account?.firstName == "Nina"
        }
    }

    @Test
    fun pausedAccountScreenTellsAnActiveMemberTheAccountRuns() {
        joinAndSignIn("ann@mail.example")
        val paused = koin.get<PausedAccountViewModel>()
        // Loading must end before pausedAccountData is read; before then it may hold defaults.
        awaitTrue { !paused.state.value.loading }
        val data = paused.state.value.pausedAccountData
        assertFalse(data.isPaused)
        // An active member still gets the "was paused" title string, while isPaused stays false.
        assertEquals(koin.get<Resources>().getString(R.string.rewards_account_was_paused_title), data.title)
    }

    @Test
    fun aPausedMemberSignedInIsShownThePausedAccountPage() {
        // HomeViewModel is brought into being before signIn; the test then expects the paused
        // page's route to appear in routes.
        koin.get<HomeViewModel>()
        signIn("paused@mail.example")
        awaitTrue { PausedAccountDestination.route() in routes }
        val paused = koin.get<PausedAccountViewModel>()
        awaitTrue { !paused.state.value.loading }
        assertTrue(paused.state.value.pausedAccountData.isPaused)
        // The paused member's title is the literal text "Your account is paused", unlike the
        // resource title an active member gets.
        assertEquals("Your account is paused", paused.state.value.pausedAccountData.title)
    }
}
