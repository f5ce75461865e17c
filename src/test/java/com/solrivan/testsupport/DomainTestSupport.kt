package com.solrivan.testsupport

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.solrivan.app.R
import com.solrivan.analytics.analyticsModule
import com.solrivan.cookieconsent.cookieConsentModule
import com.solrivan.core.commonCoreModule
import com.solrivan.data.local.localDataModule
import com.solrivan.data.remote.remoteModule
import com.solrivan.domain.di.domainModule
import com.solrivan.domain.interactor.StartRemoteConfigFetch
import com.solrivan.salesforce.salesforceModule
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import com.solrivan.stubs.backend.BackendStandIn
import com.solrivan.stubs.firebase.RemoteConfigConsole
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.junit.After
import org.robolectric.Shadows.shadowOf

/** The environment setting of the services layer, fixed for tests. */
class FixedEnvironment : EnvironmentConfigRepo {
    override val environmentFlow = MutableStateFlow(HostEnvironment.QA)
    override fun setEnvironment(environment: HostEnvironment) {
        environmentFlow.value = environment
    }
}

/**
 * Starts Firebase with the app's remote-config defaults, publishes [remoteValues] on the console
 * stand-in and starts Koin with the domain/data modules (plus [extra]).
 */
fun startDomainKoin(remoteValues: Map<String, String> = emptyMap(), vararg extra: Module): Koin {
    val app = ApplicationProvider.getApplicationContext<Application>()
    FirebaseApp.initializeApp(app)
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    RemoteConfigConsole.publish(remoteValues)
    val services = module {
        single<EnvironmentConfigRepo> { FixedEnvironment() }
        single { Json { ignoreUnknownKeys = true } }
        single<kotlin.time.Clock> { kotlin.time.Clock.System }
    }
    return startKoin {
        androidContext(app)
        allowOverride(true)
        modules(
            listOf(commonCoreModule, domainModule, localDataModule, remoteModule, analyticsModule,
                cookieConsentModule, salesforceModule, services) + extra
        )
    }.koin
}

/** Runs the remote-config fetch loop once, as the app start does. */
fun Koin.fetchRemoteConfig() = runBlocking { get<StartRemoteConfigFetch>().executeSync(Unit) }

/** The first value of this flow, letting the main looper run while waiting. */
fun <T : Any> Flow<T>.awaitFirst(timeoutMillis: Long = 10_000): T {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { withTimeoutOrNull(50) { first() } }?.let { return it }
        check(System.currentTimeMillis() < deadline) { "no value within $timeoutMillis ms" }
    }
}

/** Waits, letting the main looper run, until [condition] holds. */
fun awaitTrue(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMillis ms" }
        Thread.sleep(20)
    }
}

/**
 * Base of the tests that run on the app's own wiring: with
 * `@Config(application = SolriVanApp::class)` the app starts Koin with every module, against the
 * backend stand-in started here.
 */
abstract class SolriVanAppTest {
    init {
        System.setProperty("solrivan.backend.url", BackendStandIn.start())
    }

    @After
    fun stopApp() {
        stopKoin()
        BackendStandIn.stop()
    }
}
