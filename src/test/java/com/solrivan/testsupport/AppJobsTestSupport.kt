package com.solrivan.testsupport

import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.solrivan.navigation.NavigationEvent
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.location.Location
import com.solrivan.services.repository.LocationRepository
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * Base of the job tests on the app's own wiring (with `@Config(application = SolriVanApp::class)`
 * the app starts Koin with every module): the app's [koin], what its Navigator is asked to do
 * ([nav]) and the stand-in's stores.
 */
abstract class AppJobsTestBase : SolriVanAppTest() {
    protected val koin: Koin get() = GlobalContext.get()

    private var recorder: NavRecorder? = null

    /**
     * What the view models ask the app's navigator for, in order (no nav host collects here).
     * Started on first use: it takes the Navigator's events, so a test that runs MainActivity leaves it alone.
     */
    protected val nav: NavRecorder get() = recorder ?: NavRecorder(koin.get()).also { recorder = it }

    /** [nav]'s events. */
    protected val navigation: List<NavigationEvent> get() = nav.events

    /** [nav]'s routes. */
    protected val routes: List<String> get() = nav.routes

    @After
    fun closeRecorder() {
        recorder?.close()
    }

    /** A store of the stand-in's data, as the app's location repository returns it. */
    protected fun store(id: String): Location = runBlocking { koin.get<LocationRepository>().getLocation(id).getOrThrow() }
}

/** Every navigation event sent through the app's Navigator while the test runs. */
class NavRecorder(navigator: Navigator) : AutoCloseable {
    val events = CopyOnWriteArrayList<NavigationEvent>()
    private val job = CoroutineScope(Dispatchers.Unconfined).launch {
        navigator.destinations.collect { events += it }
    }

    val routes: List<String> get() = events.mapNotNull { (it as? NavigationEvent.Directions)?.destination }

    /** Waits for a route starting with [prefix] and returns it. */
    fun awaitRoute(prefix: String): String {
        awaitTrue { routes.any { it.startsWith(prefix) } }
        return routes.last { it.startsWith(prefix) }
    }

    override fun close() = job.cancel()
}

/** Dispatches [event] as the screen does, once the view model's event collector listens (its events are not kept). */
fun <E : UiEvent> BaseViewModel<*, E, *>.send(event: E) {
    awaitTrue { (events as MutableSharedFlow<*>).subscriptionCount.value > 0 }
    dispatch(event)
}

/** Collects the view model's effects from now on, in [scope]. */
fun <F : UiEffect> BaseViewModel<*, *, F>.recordEffects(scope: CoroutineScope = CoroutineScope(Dispatchers.Unconfined)): List<F> {
    val effects = CopyOnWriteArrayList<F>()
    scope.launch { this@recordEffects.effects.collect { effects += it } }
    return effects
}

/**
 * Android creates the manifest's content providers (the libraries' init providers among them, ML
 * Kit's too) as the process starts; Robolectric only when one is first asked for, so this asks for each.
 */
fun startManifestProviders() {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        // ML Kit's context lives as long as the test JVM: an earlier test class may have started it
        .filterNot { it.name.endsWith("MlKitInitProvider") && runCatching { MlKitContext.getInstance() }.isSuccess }
        .forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
}
