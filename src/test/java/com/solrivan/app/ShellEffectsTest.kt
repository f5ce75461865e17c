package com.solrivan.app

import android.app.Activity
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.domain.repository.AccountRepository
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.AppViewModel
import java.lang.ref.WeakReference
import java.util.Collections
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app effects MainActivity collects, raised the way the app raises them (routes given to the
 * Navigator, the sign-in screen, a link nothing handles), reach their handlers: the account
 * repository's calls, the preference centre dialog, the error snackbar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShellEffectsTest : SolriVanAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The app's own account repository, noting each call that reaches it. */
    private class NotedAccounts(private val real: AccountRepository, val calls: MutableList<String>) : AccountRepository by real {
        override suspend fun openAccount(weakActivity: WeakReference<Activity>) { calls += "openAccount"; real.openAccount(weakActivity) }
        override suspend fun resetPassword(weakActivity: WeakReference<Activity>, loginHint: String?) { calls += "resetPassword"; real.resetPassword(weakActivity, loginHint) }
        override suspend fun setupMFA(weakActivity: WeakReference<Activity>) { calls += "setupMFA"; real.setupMFA(weakActivity) }
        override suspend fun signinSignup(weakActivity: WeakReference<Activity>, loginHint: String?) { calls += "signinSignup:$loginHint"; real.signinSignup(weakActivity, loginHint) }
        override suspend fun signout() { calls += "signout"; real.signout() }
    }

    @Test
    fun collectedEffectsReachTheirHandlers() {
        val koin = GlobalContext.get()
        val accounts = NotedAccounts(koin.get(), Collections.synchronizedList(mutableListOf()))
        koin.loadModules(listOf(module { single<AccountRepository> { accounts } }), allowOverride = true)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            assertTrue(compose.settle(40_000) { compose.shows("Home") })
            val navigator = koin.get<Navigator>()
            fun reaches(route: String, call: String) {
                navigator.navigate(route)
                assertTrue("$route: ${accounts.calls}", compose.settle(20_000) { call in accounts.calls })
            }
            reaches(SignInSignUpDestination.signinRoute("ann@example.com"), "signinSignup:ann@example.com")
            // Signed up in rewards too, so that the account has the e-mail a password reset needs.
            val loyalty = koin.get<LoyaltyAccountService>()
            // Once the sign-in has looked the e-mail up in rewards (not found yet); a sign-up before that makes the sign-in's own look-up fail.
            assertTrue("rewards look-up", compose.settle(10_000) { loyalty.accountState.value is LoyaltyAccountState.NotFound })
            // Off the main thread, which the service's own work needs while this waits.
            thread { runBlocking { loyalty.createOrUpdateAccount(LoyaltyAccountParams("ann@example.com", "Ann", "Lee", "5551234567")) } }
            reaches("account", "openAccount")
            reaches("setupMFA", "setupMFA")
            // MainActivity's own AppViewModel, whose reset password reads the account's e-mail.
            lateinit var appViewModel: AppViewModel
            scenario.onActivity { appViewModel = it.viewModel<AppViewModel>().value }
            assertTrue("rewards account", compose.settle(10_000) { appViewModel.state.value.loyaltyAccount?.email != null })
            reaches("resetPassword", "resetPassword")
            reaches("signout", "signout")
            navigator.navigate("solrivan://onetrust/showprefwindow")
            assertTrue("preference centre", compose.settle(10_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
            ShadowDialog.getLatestDialog().dismiss()
            navigator.navigate("solrivan://nowhere")
            assertTrue("error snackbar", compose.settle(10_000) { compose.shows("Something went wrong!") })
        }
    }
}
