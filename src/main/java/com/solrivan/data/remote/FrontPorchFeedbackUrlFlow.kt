package com.solrivan.data.remote

import com.solrivan.domain.config.RemoteConfigUrls
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that emits both dev and prod Front Porch Feedback URLs from Firebase Remote Config,
 * with a fallback default defined directly in the Kotlin code.
 */
class FrontPorchFeedbackUrlFlow(
    private val source: Flow<Map<String, FirebaseRemoteConfigValue>>,
) : Flow<RemoteConfigUrls> {

    override suspend fun collect(collector: FlowCollector<RemoteConfigUrls>) {
        source.collect(FrontPorchFeedbackUrlCollector(collector))
    }
}

/**
 * Collector that maps the raw Remote Config map to a [RemoteConfigUrls] object,
 * providing defaults if the values are missing. The dev URL falls back to the prod URL.
 */
class FrontPorchFeedbackUrlCollector(
    private val unsafeFlow: FlowCollector<RemoteConfigUrls>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {

    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        // This is resolved first because the dev URL below falls back to it; if both keys are
        // absent, both fields hold DEFAULT_RELEASE_URL.
        val releaseUrl = value["frontPorchFeedbackUrl"]?.asString()
            ?: DEFAULT_RELEASE_URL

        val debugUrl = value["frontPorchFeedbackUrlDev"]?.asString()
            ?: releaseUrl

        // Arguments go release first, then debug; both are String, so swapping them would still
        // compile.
        unsafeFlow.emit(
            RemoteConfigUrls(
                releaseUrl,
                debugUrl,
            ),
        )
    }
    companion object {
        const val DEFAULT_RELEASE_URL: String = "https://guestrelations.restaurant.example/s/front-porch-feedback"
    }
}
