/*
 * Registers one BottomNavConfig in the Koin graph, built from two lists. The first, passed as
 * hiddenRoutes, holds the strings from twelve route() calls on destination objects. The second
 * holds one TopLevelRoute for each BottomNavTab constant, carrying that tab's route, deeplink
 * prefixes and restore-state flag unchanged. Other modules fetch this one shared instance with
 * get<BottomNavConfig>().
 */
package com.solrivan.app.di

import com.solrivan.auth.destination.SignInSignUpDestination
import com.solrivan.checkout.destination.CheckoutDestination
import com.solrivan.debug.options.destination.DebugOptionsDestination
import com.solrivan.home.destination.SweepstakesPromoHomeDestination
import com.solrivan.navigation.config.BottomNavConfig
import com.solrivan.navigation.config.TopLevelRoute
import com.solrivan.navigation.state.BottomNavTab
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.privacypolicy.destination.PrivacyPolicyDestination
import com.solrivan.rewards.destination.RewardsSignInDestination
import com.solrivan.selectlocation.SelectLocationDestination
import com.solrivan.termsandconditions.destination.TermsAndConditionsDestination
import com.solrivan.ui.DestinationFeatures
import com.solrivan.waitlistdestination.WaitlistDestination
import com.solrivan.webview.destination.WebviewDestination
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for bottom navigation configuration.
 */
val bottomNavConfigModule: Module = module {
    // single builds the config lazily on the first lookup and hands back that same instance for
    // the life of the Koin container. So each route() call and the BottomNavTab mapping run
    // exactly once, and a route value that changed later would not reach the stored lists. Nothing
    // removes duplicates: a route listed twice, or one used by both a hidden destination and a
    // tab, stays in both lists as written.
    single<BottomNavConfig> {
        // Top-level routes follow the declaration order of BottomNavTab, since entries lists its
        // constants in that order. A new tab adds its route here with no edit.
        BottomNavConfig(
            hiddenRoutes = listOf(
                CheckoutDestination.route(),
                DebugOptionsDestination.route(),
                DestinationFeatures.settingsNav.route(),
                OrderStartDestination.route(),
                PrivacyPolicyDestination.route(),
                RewardsSignInDestination.route(),
                SelectLocationDestination.route(),
                SignInSignUpDestination.route(),
                TermsAndConditionsDestination.route(),
                WebviewDestination.route(),
                WaitlistDestination.route(),
                SweepstakesPromoHomeDestination.route()
            ),
            topLevelRoutes = BottomNavTab.entries.map { tab ->
                TopLevelRoute(
                    route = tab.route,
                    deeplinkPrefixes = tab.deeplinkPrefixes,
                    restoreState = tab.restoreState
                )
            }
        )
    }
}
