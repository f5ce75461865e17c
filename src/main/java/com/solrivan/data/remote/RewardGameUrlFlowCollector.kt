/*
 * Builds a RemoteConfigUrls pair of prod and dev URLs from each Remote Config map and emits it
 * downstream.
 */
package com.solrivan.data.remote

import com.solrivan.domain.config.RemoteConfigUrls
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

class RewardGameUrlFlowCollector(
    private val downstream: FlowCollector<RemoteConfigUrls>,
) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> {
    override suspend fun emit(value: Map<String, FirebaseRemoteConfigValue>) {
        val prod = value["rewardGameUrl"]?.asString()
            ?: "https://rewards-game.promo.example/sso"
        // A missing dev key falls back to the resolved prod URL, so with neither key present both
        // fields hold the built-in default.
        val dev = value["rewardGameUrlDev"]?.asString() ?: prod
        downstream.emit(RemoteConfigUrls(prod, dev))
    }
}
