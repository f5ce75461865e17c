/*
 * Connects the domain's Apptentive manager to the Apptentive SDK, registering it only once a
 * feature flag allows. register reads the API key and signature from manifest metadata and flips
 * isRegistered when the SDK reports success. registerActivity waits on that flag before attaching
 * the activity. engage pushes events into a shared flow whose single collector, started in init,
 * forwards them to the SDK only while registered. All coroutines run in one main-thread scope held
 * by this instance.
 */
package com.solrivan.data.remote.apptentive

import android.app.Activity
import android.app.Application
import android.content.Context

import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveActivityInfo
import apptentive.com.android.feedback.ApptentiveConfiguration
import apptentive.com.android.feedback.RegisterResult

import com.solrivan.core.getSafeAppMetadata
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.ApptentiveEvent
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.domain.manager.ApptentiveManager
import com.solrivan.domain.repository.FeatureFlagRepository
import com.diamondedge.logging.logging

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class ApptentiveManagerImpl(
    private val applicationContext: Context,
    private val featureFlagRepository: FeatureFlagRepository,
    private val dispatchers: CoroutineDispatchers
) : ApptentiveManager {

    companion object {
        private const val APPTENTIVE_API_KEY = "apptentive.com.android.API.KEY"
        private const val APPTENTIVE_SIGNATURE_KEY = "apptentive.com.android.SIGNATURE.KEY"
        private val logger = logging()
    }

    private val scope by lazy { MainScope() }
    /**
     * Set to true only in the registration success callback and never reset here.
     */
    private val isRegistered = MutableStateFlow(false)
    /**
     * Without replay or buffer, emit suspends until the collector takes the event, and an event
     * emitted with no subscriber is dropped.
     */
    private val events by lazy { MutableSharedFlow<ApptentiveEvent>() }
    private var registrationJob: Job? = null

    /**
     * The collector must exist before any engage call, or early events are lost.
     */
    init {
        observeEvents()
    }

    override fun register() {
        // Prevents a second flag collector from starting while one is still running or after
        // registration has succeeded.
        if (!isRegistered.value && registrationJob?.isActive != true) {
            registrationJob?.cancel()

            registrationJob = scope.launch(dispatchers.io) {
                featureFlagRepository.observe(CbFeatureFlag.APPTENTIVE_ENABLED).collect { isEnabled ->
                    logger.d { "Apptentive registration, enabled: $isEnabled" }
                    if (isEnabled) {
                        val application = applicationContext as? Application ?: return@collect

                        val appTentiveApiKey = getManifestMetadata(APPTENTIVE_API_KEY)
                        if (appTentiveApiKey == null) {
                            logger.w { "Apptentive registration, key is null" }
                            return@collect
                        }

                        val appTentiveSignatureKey = getManifestMetadata(APPTENTIVE_SIGNATURE_KEY)
                        if (appTentiveSignatureKey == null) {
                            logger.w { "Apptentive registration, signature is null" }
                            return@collect
                        }

                        val config = ApptentiveConfiguration(appTentiveApiKey, appTentiveSignatureKey)
                        // Any result cancels the job, so after a Failure or Exception isRegistered
                        // stays false and a later register() call can retry.
                        Apptentive.register(application, config) { result ->
                            when (result) {
                                RegisterResult.Success -> {
                                    logger.d { "Apptentive registration succeeded" }
                                    isRegistered.tryEmit(true)
                                }

                                is RegisterResult.Failure -> {
                                    logger.w { "Apptentive registration failed, reason: ${result.message}" }
                                }

                                is RegisterResult.Exception -> {
                                    logger.e(result.error) { "Apptentive registration failed" }
                                }
                            }

                            registrationJob?.cancel()
                        }
                    }
                }
            }
        }
    }

    override fun registerActivity(activity: Activity) {
        var observeRegisterJob: Job? = null
        // Kept in a variable so the coroutine can cancel itself once the callback is set, and
        // because StateFlow replays its current value, an already registered SDK is handled at
        // once.
        observeRegisterJob = scope.launch {
            isRegistered.collect { isRegistered ->
                logger.d { "Registering Apptentive activity. isRegistered: $isRegistered" }
                if (isRegistered) {
                    // The activity must implement ApptentiveActivityInfo, since the cast is
                    // unchecked.
                    Apptentive.registerApptentiveActivityInfoCallback(activity as ApptentiveActivityInfo)
                    observeRegisterJob?.cancel()
                }
            }
        }
    }

    override fun unregisterActivity() {
        logger.d { "Unregistering Apptentive activity, isRegistered: ${isRegistered.value}" }
        // Mirrors registerActivity, which only attaches the callback after registration.
        if (isRegistered.value) {
            Apptentive.unregisterApptentiveActivityInfoCallback()
        }
    }

    override fun engage(event: ApptentiveEvent) {
        // Launched so callers don't suspend while emit waits for the collector.
        scope.launch {
            logger.d { "Apptentive engage, event: $event" }
            events.emit(event)
        }
    }

    private fun observeEvents() {
        scope.launch {
            events.collect { event ->
                logger.d { "Apptentive observeEvents, isRegistered: ${isRegistered.value}, event: $event" }
                // Events engaged before registration succeeds are discarded, not queued.
                if (isRegistered.value) {
                    Apptentive.engage(event.eventName, event.customData)
                }
            }
        }
    }

    /**
     * Returns null when the metadata bundle or key is missing or the value is blank, which stops
     * register at its null checks.
     */
    private fun getManifestMetadata(key: String): String? {
        return applicationContext.getSafeAppMetadata()
            ?.getString(key)
            ?.takeIf(String::isNotBlank)
    }
}
