package com.solrivan.data.remote

import android.app.Application

import com.solrivan.domain.repository.LaunchDarklyRepository
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig

import kotlinx.coroutines.CoroutineScope

class LaunchDarklyRepositoryImpl(
    private val scope: CoroutineScope
): LaunchDarklyRepository {

    /**
     * Only init assigns this. Reading it earlier throws, and close relies on catching that.
     */
    private lateinit var ldClient: LDClient

    /**
     * LDClient.init may block the calling thread for up to startWaitSeconds while flags load.
     * Calling init again replaces ldClient.
     */
    override fun init(
        application: Application,
        mobileKey: String,
        startWaitSeconds: Int,
        anonymous: Boolean
    ) {
        // Set up the LaunchDarkly configuration
        val config = LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
            .mobileKey(mobileKey)
            .build()

        // Set up the LaunchDarkly context
        val context = LDContext.builder(mobileKey)
            .anonymous(anonymous)
            .build()

        // Initialize the LaunchDarkly SDK client singleton
        ldClient = LDClient.init(
            application,
            config,
            context,
            startWaitSeconds
        )

        // Register the feature flag listeners
        registerFlagListeners()
    }

    private fun registerFlagListeners() {
    }

    override fun close() {
        // Failures while closing, including an uninitialized client, are ignored
        try {
            unregisterFlagListeners()
            // This runs after the listeners are detached, so they are removed while the client is
            // still open.
            ldClient.close()
        } catch (e: Exception) {
        }
    }

    private fun unregisterFlagListeners() {
    }

}
