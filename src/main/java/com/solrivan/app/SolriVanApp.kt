/*
 * Application subclass that supplies the base app's two key strings, leaves image loader setup and
 * logging unchanged, and sets production as the host environment at startup.
 */
package com.solrivan.app

import coil3.ImageLoader
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import org.koin.android.ext.android.inject

class SolriVanApp : BaseSolriVanApp() {
    override val braveMexAppSlug: String
        get() = "YOUR_BRAVEMEX_APP_SLUG"

    override val launchDarklyMobileKey: String
        get() = "YOUR_LAUNCHDARKLY_MOBILE_KEY"

    private val envRepo: EnvironmentConfigRepo by inject()

    override fun onCreate() {
        super.onCreate()

        // Runs after super.onCreate; envRepo is injected lazily, so this first access resolves it.
        envRepo.setEnvironment(HostEnvironment.PROD)
    }

    override fun ImageLoader.Builder.configureVariant(): ImageLoader.Builder {
        return this // no-op
    }

    override fun setupLogging() {
        // no-op
    }
}
