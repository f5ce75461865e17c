/*
 * Sets up the application process. On creation it starts the Koin dependency graph from every
 * feature module and runs the variant's logging setup. Unless the subclass reports a temporary
 * process, it then starts remote config, analytics, account, LaunchDarkly, Apptentive, cookie
 * consent and BraveMex in a fixed order. The injected fields are lazy Koin lookups, so none may be
 * read before initKoin has run. Subclasses supply the image loader settings, keys and logging, and
 * several startup steps run unawaited on the io dispatcher in GlobalScope.
 */
package com.solrivan.app

import android.app.Application
import android.content.Context
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import com.solrivan.account.graph.accountModule
import com.solrivan.analytics.analyticsModule
import com.solrivan.app.di.bottomNavConfigModule
import com.solrivan.app.di.viewModelModule
import com.solrivan.auth.graph.authModules
import com.solrivan.cart.navigation.cartModules
import com.solrivan.checkout.graph.checkoutModules
import com.solrivan.cookieconsent.CookieConsent
import com.solrivan.cookieconsent.cookieConsentModule
import com.solrivan.core.commonCoreModule
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.data.local.localDataModule
import com.solrivan.data.remote.remoteModule
import com.solrivan.debug.options.getDebugOptionsModules
import com.solrivan.dineinpay.graph.dineInPayModule
import com.solrivan.domain.di.domainModule
import com.solrivan.domain.interactor.StartRemoteConfigFetch
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.manager.BraveMexManager
import com.solrivan.domain.repository.AccountRepository
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.repository.LaunchDarklyRepository
import com.solrivan.favorites.navigation.favoritesModules
import com.solrivan.favorites.navigation.moreMenuModules
import com.solrivan.home.graph.homeModule
import com.solrivan.home.graph.splashScreenModule
import com.solrivan.location.placesearch.placeSearchModule
import com.solrivan.locationfilter.locationFilterModule
import com.solrivan.locations.locationsModule
import com.solrivan.locationsstoredetail.storeDetailModule
import com.solrivan.menu.itemdetail.graph.menuItemModules
import com.solrivan.menu.order.graph.menuOrderModules
import com.solrivan.navigation.navigationModule
import com.solrivan.navigation.di.bottomNavigationModule
import com.solrivan.order.pickuptimes.pickupTimesModule
import com.solrivan.order.start.graph.orderStartModules
import com.solrivan.orderhistory.navigation.orderHistoryModules
import com.solrivan.privacypolicy.privacyPolicyModule
import com.solrivan.rewards.graph.rewardsModules
import com.solrivan.salesforce.salesforceModule
import com.solrivan.selectlocation.graph.selectLocationModules
import com.solrivan.services.cbServicesModules
import com.solrivan.termsandconditions.termsModule
import com.solrivan.waitlist.graph.waitlistModules
import com.solrivan.webview.webViewModule
import com.diamondedge.logging.logging
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Also serves as Coil's factory for the process-wide singleton image loader, so image requests
 * that use the singleton go through newImageLoader.
 */
abstract class BaseSolriVanApp : Application(), SingletonImageLoader.Factory {

    /**
     * Set from attachBaseContext, which the framework calls before onCreate, so it holds the base
     * context by the time braveMexManager.init reads it.
     */
    private var baseContext: Context? = null

    /**
     * Each inject() delegate resolves from Koin on first access, not at construction, which is why
     * these fields only work once initKoin has started the graph.
     */
    private val apptentiveManager: ApptentiveManager by inject()

    private val cookieConsent: CookieConsent by inject()

    private val braveMexManager: BraveMexManager by inject()

    private val analyticsRepository: AnalyticsRepository by inject()

    private val authRepo: AccountRepository by inject()

    private val dispatchers: CoroutineDispatchers by inject()

    private val startRemoteConfigFetch: StartRemoteConfigFetch by inject()

    private val launchDarklyRepository: LaunchDarklyRepository by inject()

    /**
     * Resource id of the XML defaults given to Firebase Remote Config; subclasses may override it
     * with their own file.
     */
    protected open val remoteConfigDefaults: Int = R.xml.remote_config_defaults

    /**
     * Applied to the Coil builder in newImageLoader, letting each variant add its own settings
     * before build.
     */
    protected abstract fun ImageLoader.Builder.configureVariant(): ImageLoader.Builder
    protected abstract val launchDarklyMobileKey: String
    /**
     * When true, onCreate stops after Koin and logging, skipping every SDK and repository setup
     * below.
     */
    protected open fun isTemporaryProcess(): Boolean = false
    protected abstract val braveMexAppSlug: String
    protected abstract fun setupLogging()

    /**
     * Coil calls this when the singleton loader is first needed; the builder is given the
     * application itself rather than the passed context.
     */
    override fun newImageLoader(context: PlatformContext) =
        ImageLoader.Builder(this).configureVariant()
            .build()

    override fun onCreate() {
        super.onCreate()

        // Start Koin DI
        initKoin()
        // Runs after initKoin, so an implementation may use Koin-provided objects.
        setupLogging()

        // Each step below runs on the main thread in this order; the ones that launch coroutines
        // return before their work is done.
        if (!isTemporaryProcess()) {
            initRemoteConfig()
            initAnalytics()
            initAuth()
            initLaunchDarkly()
            apptentiveManager.register()
            // Cookie consent setup is launched on the io dispatcher and not awaited, so onCreate
            // continues immediately.
            GlobalScope.launch(dispatchers.io) {
                cookieConsent.initialize()
            }
            braveMexManager.init(this, baseContext, braveMexAppSlug)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        baseContext = base
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this close cannot be
     * relied on for real devices.
     */
    override fun onTerminate() {
        try {
            launchDarklyRepository.close()
        } catch (e: Exception) {
            logger.e(e) { "LaunchDarkly failed to close" }
        }
        super.onTerminate()
    }

    private fun initRemoteConfig() {
        FirebaseApp.initializeApp(this)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // A fetch result is cached for at least 599 seconds before another fetch goes to the
        // network.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(599L)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Both calls are asynchronous and not awaited, so the fetch launched below may start
        // before these settings and defaults take effect.
        remoteConfig.setDefaultsAsync(remoteConfigDefaults)
        GlobalScope.launch(dispatchers.io) {
            // The blocking executeSync runs on an io thread, keeping the remote fetch off the main
            // thread.
            startRemoteConfigFetch.executeSync(Unit)
        }
    }

    private fun initAnalytics() {
        analyticsRepository.initialize()
    }

    private fun initAuth() {
        logger.d { "beginning LoyaltyAccount init" }
        GlobalScope.launch(dispatchers.io) {
            // Account initialization runs on the io dispatcher and may still be in progress after
            // onCreate returns.
            authRepo.initialize()
        }
    }

    private fun initLaunchDarkly() {
        // A failing init is caught and logged with a message only, so startup continues without
        // LaunchDarkly.
        try {
            launchDarklyRepository.init(
                this@BaseSolriVanApp,
                launchDarklyMobileKey
            )
        } catch (e: Exception) {
            logger.e { "LaunchDarkly failed to initialize" }
        }
    }

    private fun initKoin() {
        // startKoin may run only once per process; a second call throws because a Koin application
        // is already started.
        startKoin {
            androidContext(this@BaseSolriVanApp)
            // The spread covers the whole sum: starting from the authModules array, each + appends
            // to an array, so all module groups and the final listOf become one vararg array.
            modules(
                *authModules +
                        cartModules +
                        cbServicesModules +
                        checkoutModules +
                        getDebugOptionsModules() +
                        favoritesModules +
                        menuItemModules +
                        menuOrderModules +
                        moreMenuModules +
                        orderHistoryModules +
                        orderStartModules +
                        rewardsModules +
                        selectLocationModules +
                        waitlistModules +
                        listOf(
                            accountModule,
                            analyticsModule,
                            bottomNavConfigModule,
                            bottomNavigationModule,
                            commonCoreModule,
                            cookieConsentModule,
                            dineInPayModule,
                            domainModule,
                            homeModule,
                            localDataModule,
                            locationFilterModule,
                            locationsModule,
                            navigationModule,
                            pickupTimesModule,
                            placeSearchModule,
                            privacyPolicyModule,
                            remoteModule,
                            salesforceModule,
                            splashScreenModule,
                            storeDetailModule,
                            termsModule,
                            webViewModule,
                            viewModelModule
                        )
            )
        }
    }

    companion object {
        /**
         * One logger is shared by the class and created once, used by the startup and shutdown
         * error paths.
         */
        private val logger = logging()
    }
}
