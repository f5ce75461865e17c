package com.solrivan.testsupport

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.datastore.core.DataStore
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.solrivan.app.BaseSolriVanApp
import com.solrivan.app.R
import com.solrivan.analytics.analyticsModule
import com.solrivan.cookieconsent.cookieConsentModule
import com.solrivan.core.commonCoreModule
import com.solrivan.data.local.localDataModule
import com.solrivan.data.remote.remoteModule
import com.solrivan.domain.di.domainModule
import com.solrivan.domain.entities.localfeatureflag.LocalFeatureFlagsPrefs
import com.solrivan.domain.interactor.StartRemoteConfigFetch
import com.solrivan.domain.repository.AccountRepository
import com.solrivan.domain.repository.LocalFeatureFlagRepository
import com.solrivan.salesforce.salesforceModule
import com.solrivan.services.config.EnvironmentConfigRepo
import com.solrivan.services.config.HostEnvironment
import com.solrivan.services.model.loyalty.LoyaltyAccountParams
import com.solrivan.services.repository.LoyaltyAccountRepository
import com.solrivan.services.store.loyalty.LoyaltyAccountService
import com.solrivan.services.store.loyalty.LoyaltyAccountState
import com.solrivan.stubs.backend.BackendStandIn
import com.solrivan.stubs.firebase.RemoteConfigConsole
import java.lang.ref.WeakReference
import java.lang.reflect.Modifier
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.ResolutionContext
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.scope.Scope
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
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
    }.koin.also(::clearLocalFeatureFlags)
}

/**
 * Clears the local feature-flag overrides. Their DataStore is a process-wide singleton that
 * outlives each test's app here, so a flag one test sets would reach the next.
 */
fun clearLocalFeatureFlags(koin: Koin) {
    val repository = koin.get<LocalFeatureFlagRepository>()
    val field = repository.javaClass.getDeclaredField("dataStore").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    val dataStore = field.get(repository) as DataStore<LocalFeatureFlagsPrefs>
    runBlocking { dataStore.updateData { LocalFeatureFlagsPrefs() } }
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

/** Waits, letting the main looper run, until [condition] holds; a failure tells what [describe] shows. */
fun awaitTrue(timeoutMillis: Long = 20_000, describe: () -> Any? = { null }, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMillis ms" + (describe()?.let { ": $it" } ?: "") }
        Thread.sleep(20)
    }
}

/** Joins rewards with [email] (a rewards account at the stand-in), then signs in through MSAL. */
fun joinAndSignIn(email: String) {
    runBlocking {
        GlobalContext.get().get<LoyaltyAccountRepository>().createAccount(LoyaltyAccountParams(email, "Ann", "Lee", "6155550100"))
    }
    signIn(email)
    awaitTrue { GlobalContext.get().get<LoyaltyAccountService>().accountState.value is LoyaltyAccountState.SignedIn }
}

/** Signs in as the app's sign-in button does: the MSAL stand-in, then the rewards account. */
fun signIn(email: String) {
    val koin = GlobalContext.get()
    val loyalty = koin.get<LoyaltyAccountService>()
    // The app start has settled the signed-out state first.
    awaitTrue { loyalty.accountState.value == LoyaltyAccountState.SignedOut }
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    val job = CoroutineScope(Dispatchers.IO).launch {
        koin.get<AccountRepository>().signinSignup(WeakReference(activity), email)
    }
    awaitTrue { job.isCompleted }
}

/**
 * Base of the tests that run against the backend stand-in, started here for each test (its base
 * URL is [baseUrl]). With `@Config(application = SolriVanApp::class)` the app starts Koin with
 * every module, on its own wiring.
 */
abstract class SolriVanAppTest {
    protected val baseUrl: String = BackendStandIn.start()

    init {
        System.setProperty("solrivan.backend.url", baseUrl)
    }

    /** Every view model this test's app gave out, from Koin or through a screen's store. */
    private val viewModels = CopyOnWriteArrayList<ViewModel>()

    /**
     * Outermost, so the app stops even when a Compose rule fails before the test body. What the
     * app started stops with it: its view models are cleared and its singletons' coroutines
     * cancelled, so that none of them runs on into the next test.
     */
    @get:Rule(order = Int.MIN_VALUE)
    val stopApp = object : ExternalResource() {
        override fun before() {
            GlobalContext.getOrNull()?.let { koin ->
                clearLocalFeatureFlags(koin)
                koin.noteViewModels(viewModels)
            }
        }

        override fun after() {
            try {
                awaitAppStartWork()
                ViewModelStore().apply { viewModels.forEachIndexed { i, viewModel -> put("$i", viewModel) } }.clear()
                GlobalContext.getOrNull()?.cancelSingletonCoroutines()
            } finally {
                stopKoin()
                BackendStandIn.stop()
            }
        }
    }
}

/**
 * Waits until the work the running app's onCreate launched in GlobalScope (auth, remote-config and
 * cookie-consent start) has resolved its `by inject()` properties and runs on no thread, so none
 * of it reads from a stopped Koin or creates a singleton after the cancel. A launch no worker has
 * taken yet shows on no stack, but leaves its property unresolved.
 */
private fun awaitAppStartWork() {
    val app = ApplicationProvider.getApplicationContext<Application>() as? BaseSolriVanApp ?: return
    val injected = generateSequence<Class<*>>(app.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
        .filter { it.type == Lazy::class.java }.associate { field -> field.name to field.apply { isAccessible = true }.get(app) as Lazy<*> }
    awaitTrue(describe = { injected.filterValues { !it.isInitialized() }.keys }) {
        GlobalContext.getOrNull() == null || injected.values.all { it.isInitialized() } &&
            Thread.getAllStackTraces().values.none { stack -> stack.any { it.className.startsWith("${BaseSolriVanApp::class.java.name}$") } }
    }
}

/** Has every view model definition of this Koin note the instances it gives out in [into]. */
@OptIn(KoinInternalApi::class)
private fun Koin.noteViewModels(into: MutableList<ViewModel>) {
    instanceRegistry.instances.entries.toList().forEach { (key, factory) ->
        if (factory is FactoryInstanceFactory && ViewModel::class.java.isAssignableFrom(factory.beanDefinition.primaryType.java)) {
            @Suppress("UNCHECKED_CAST")
            val noting = object : InstanceFactory<Any>(factory.beanDefinition as BeanDefinition<Any>) {
                override fun get(context: ResolutionContext): Any = factory.get(context)!!.also { into += it as ViewModel }
                override fun isCreated(context: ResolutionContext?) = false
                override fun drop(scope: Scope?) = Unit
                override fun dropAll() = Unit
            }
            instanceRegistry.saveMapping(true, key, noting, logWarning = false)
        }
    }
}

/**
 * Cancels what this Koin's singletons run in their own scopes and jobs (the app scope among them);
 * GlobalScope, which has no job, stays.
 */
@OptIn(KoinInternalApi::class)
private fun Koin.cancelSingletonCoroutines() {
    instanceRegistry.instances.values.filterIsInstance<SingleInstanceFactory<*>>().distinct().filter { it.isCreated() }.forEach { factory ->
        val instance = get<Any>(factory.beanDefinition.primaryType, factory.beanDefinition.qualifier)
        val fields = generateSequence<Class<*>>(instance.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .filterNot { Modifier.isStatic(it.modifiers) }
            .mapNotNull { field -> runCatching { field.isAccessible = true; field.get(instance) }.getOrNull() }
        (fields + instance).forEach { value ->
            when (value) {
                is CoroutineScope -> value.coroutineContext[Job]?.cancel()
                is CoroutineContext -> value[Job]?.cancel()
            }
        }
    }
}
