/*
 * Hosts the app's whole Compose UI in one activity and forwards deep links, lifecycle callbacks
 * and one-off UI effects to the view models and injected managers. onCreate handles the launch
 * intent, styles the system bars, initializes Salesforce, registers with cookie consent and starts
 * mirroring its targeting flag into analytics, then calls setContent. The content picks one screen
 * from the splash and app states and collects AppViewModel effects for the life of the
 * composition. Registration with Apptentive is paired across onResume and onPause, and with cookie
 * consent across onCreate and onDestroy.
 */
package com.solrivan.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import apptentive.com.android.feedback.ApptentiveActivityInfo
import com.solrivan.app.navigation.CBNavHost
import com.solrivan.cookieconsent.CookieCategory
import com.solrivan.cookieconsent.CookieConsent
import com.solrivan.domain.entities.showedPegfettiAnimation.PegfettiAnimationState
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.forceupdate.ui.composable.ForceUpdateScreen
import com.solrivan.home.splashscreen.SplashScreenViewModel
import com.solrivan.home.splashscreen.composable.SplashScreenContent
import com.solrivan.home.splashscreen.state.SplashScreenEvent
import com.solrivan.maintenancemode.ui.composable.MaintenanceScreen
import com.solrivan.navigation.ui.CBBottomNavigation
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.AppEvent
import com.solrivan.ui.AppUiEffect
import com.solrivan.ui.AppViewModel
import com.solrivan.ui.composable.PegfettiAnimation
import com.solrivan.ui.util.keyboardAsState
import com.diamondedge.logging.logging
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ApptentiveActivityInfo by returning itself, so the Apptentive manager registered in
 * onResume can reach this activity.
 */
class MainActivity : FragmentActivity(), ApptentiveActivityInfo {
    /**
     * Both view models come from Koin and are scoped to this activity, so their state flows
     * outlive configuration changes while setContent rebuilds the UI.
     */
    private val mainViewModel: AppViewModel by viewModel<AppViewModel>()
    private val splashViewModel: SplashScreenViewModel by viewModel<SplashScreenViewModel>()
    private val apptentiveManager: ApptentiveManager by inject<ApptentiveManager>()
    private val cookieConsent: CookieConsent by inject<CookieConsent>()
    private val logger = logging()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        logger.d { "onCreate: ${intent.toUri(0)}" }
        // Handles a deep link that launched the activity; links arriving while it is already
        // running come through onNewIntent instead.
        navigateByIntent(intent)

        val windowInsetsController: WindowInsetsControllerCompat =
            WindowCompat.getInsetsController(window, window.decorView)
        // Light appearance asks for dark system bar icons, so they stay readable over light
        // content drawn edge to edge.
        windowInsetsController.isAppearanceLightNavigationBars = true
        windowInsetsController.isAppearanceLightStatusBars = true

        // Make the app edge-to-edge, so that it has proper padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        mainViewModel.initializeSalesforce(applicationContext, MainActivity::class)
        cookieConsent.registerActivity(this)
        // The returned Job is not kept; the coroutine runs in lifecycleScope and is cancelled when
        // the activity is destroyed.
        collectTargetingEnabled()

        setContent {
            val splashScreenState = splashViewModel.state.collectAsState()
            val appState = mainViewModel.state.collectAsState()
            val dispatchAppEffect = mainViewModel::setEffect

            val navController: NavHostController = rememberNavController()
            val isKeyboardOpen by keyboardAsState()

            val snackbarHostState = remember { SnackbarHostState() }

            // Keyed on Unit, this runs once when the content first enters composition, and again
            // only if the activity is recreated.
            LaunchedEffect(Unit) {
                splashViewModel.dispatch(SplashScreenEvent.RunAnimation)
            }

            // Effects are handled one at a time in emission order, and showSnackbar suspends until
            // the snackbar is dismissed or times out, so any effect emitted after a ShowError
            // waits until that snackbar is gone.
            LaunchedEffect(this@MainActivity) {
                mainViewModel.effects.collect { effect ->
                    when (effect) {
                        AppUiEffect.SignOut -> {
                            mainViewModel.signOut()
                        }

                        is AppUiEffect.SignInOrSignUp -> {
                            mainViewModel.signInOrSignUp(this@MainActivity, effect.loginHint)
                        }

                        AppUiEffect.ShowAccountDetails -> {
                            mainViewModel.openAccount(this@MainActivity)
                        }

                        AppUiEffect.SetupMFA -> {
                            mainViewModel.setupMFA(this@MainActivity)
                        }

                        AppUiEffect.ResetPassword -> {
                            mainViewModel.resetPassword(this@MainActivity)
                        }

                        is AppUiEffect.ShowError -> {
                            snackbarHostState.showSnackbar(
                                message = effect.message,
                                duration = SnackbarDuration.Long
                            )
                        }

                        is AppUiEffect.LogCurrentDestination -> {
                            mainViewModel.logCurrentDestination(effect.route)
                        }

                        is AppUiEffect.ShowOnetrustPrefs -> {
                            cookieConsent.displayBanner(this@MainActivity)
                        }
                    }
                }
            }

            SolriVanTheme {
                // The order of checks sets priority: with both isForceUpdateRequired and
                // isMaintenanceMode true, ForceUpdateScreen is shown, and neither appears until
                // the splash animation is done.
                if (!splashScreenState.value.animationIsDone) {
                    SplashScreenContent(splashScreenState.value)
                } else if (appState.value.isForceUpdateRequired) {
                    ForceUpdateScreen()
                } else if (appState.value.isMaintenanceMode) {
                    MaintenanceScreen(
                        maintenancePageContent = appState.value.maintenancePageContent,
                        isLoading = appState.value.maintenancePageContentIsLoading
                    )
                } else {
                    val pegfettiAnimationState = appState.value.pegfettiAnimationState
                    // Drawn alongside the scaffold; endAnimation resets the state to NO_ANIMATION,
                    // which also removes the blur applied to the scaffold below.
                    PegfettiAnimation(
                        state = pegfettiAnimationState,
                        endAnimation = { mainViewModel.dispatch(AppEvent.SetPegfettiAnimationState(PegfettiAnimationState.NO_ANIMATION)) }
                    )
                    // Built with the shared snackbarHostState, so snackbars started by ShowError
                    // effects appear in this scaffold's SnackbarHost.
                    val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)

                    // The 5 dp blur is applied whenever the pegfetti state is anything other than
                    // NO_ANIMATION.
                    Scaffold(
                        modifier = Modifier
                            .navigationBarsPadding()
                            .then(if (appState.value.pegfettiAnimationState != PegfettiAnimationState.NO_ANIMATION) Modifier.blur(
                                5.dp
                            ) else Modifier),
                        scaffoldState = scaffoldState,
                        bottomBar = {
                            if (!isKeyboardOpen) {
                                // Hidden while the soft keyboard is open, so the bottom bar does
                                // not take space above the keyboard.
                                CBBottomNavigation(
                                    navController = navController,
                                )
                            }
                        },
                        snackbarHost = { SnackbarHost(it) },
                        content = { padding ->
                            CBNavHost(
                                dispatchAppEffect = dispatchAppEffect,
                                navController = navController,
                                topLevelRoutes = appState.value.topLevelRoutes,
                                modifier = Modifier.padding(padding)
                            )
                        }
                    )
                }
            }
        }
    }

    private fun navigateByIntent(intent: Intent) {
        val uri = intent.dataString
        logger.d { "navigateByIntent: ${intent.dataString}" }
        // Only VIEW intents that carry data are forwarded; a plain launcher intent with action
        // MAIN and no data is logged and ignored.
        if (uri != null && intent.action == Intent.ACTION_VIEW) {
            mainViewModel.navigate(uri)
        }
    }

    /**
     * The activity's own intent property is not replaced here, so code reading intent still sees
     * the one that started the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navigateByIntent(intent)
    }

    private fun collectTargetingEnabled(): Job =
        lifecycleScope.launch {
            // collectLatest cancels handling of an older value when a newer one arrives, and every
            // emitted TARGETING state is passed to setAnalyticsCollectionEnabled.
            cookieConsent.observeCategoryEnabled(CookieCategory.TARGETING).collectLatest { enabled ->
                mainViewModel.setAnalyticsCollectionEnabled(enabled)
            }
        }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the first one right after onCreate.
        mainViewModel.dispatch(AppEvent.OnAppResume)
        // Registered here and unregistered in onPause, so the Apptentive manager only holds the
        // activity while it is in the foreground.
        apptentiveManager.registerActivity(this)
    }

    override fun onPause() {
        super.onPause()
        apptentiveManager.unregisterActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registerActivity call made in onCreate.
        cookieConsent.unregisterActivity(this)
    }

    override fun getApptentiveActivityInfo(): Activity = this
}
