/*
 * Starts domain Koin with the remote value giftCard=true and the feature-flag and navigation
 * modules, then fetches remote config. It reads FeatureFlagViewModel's flag list, turns giftCard
 * off through an event, and waits for the state to show the local value false over the remote
 * true. tearDown stops Koin and republishes an empty remote config, so giftCard=true does not
 * reach later tests.
 */
package com.solrivan.featureflags.ui

import android.app.Application
import com.solrivan.domain.entities.CbFeatureFlag
import com.solrivan.navigation.navigationModule
import com.solrivan.stubs.firebase.RemoteConfigConsole
import com.solrivan.testsupport.awaitFirst
import com.solrivan.testsupport.fetchRemoteConfig
import com.solrivan.testsupport.send
import com.solrivan.testsupport.startDomainKoin
import kotlinx.coroutines.flow.filter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeatureFlagsDataTest {

    @After
    fun tearDown() {
        stopKoin()
        // The reset runs after stopKoin, whatever the outcome of the test.
        RemoteConfigConsole.publish(emptyMap())
    }

    @Test
    fun listsEveryFlagAndATogglePersistsAsALocalOverride() {
        val koin = startDomainKoin(mapOf("giftCard" to "true"), featureFlagsModule, navigationModule)
        koin.fetchRemoteConfig()
        val viewModel = koin.get<FeatureFlagViewModel>()

        // States with an empty flag list are skipped; awaitFirst returns the first state that has
        // flags.
        val flags = viewModel.state.filter { it.flags.isNotEmpty() }.awaitFirst().flags
        // containsAll requires every CbFeatureFlag key to be listed and still allows extra keys.
        assertTrue(flags.map { it.flag }.containsAll(CbFeatureFlag.entries.map { it.key }))
        assertTrue(flags.first { it.flag == "giftCard" }.value)

        viewModel.send(FeatureFlagsUiEvent.UpdateFlag("giftCard", false))
        // The filter waits for the state where giftCard reads false.
        val updated = viewModel.state.filter { s -> s.flags.any { it.flag == "giftCard" && !it.value } }.awaitFirst()
        assertEquals(false, updated.flags.first { it.flag == "giftCard" }.value)
    }
}
