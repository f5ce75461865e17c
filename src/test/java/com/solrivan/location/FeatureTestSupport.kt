package com.solrivan.location

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.solrivan.navigation.NavigationEvent
import com.solrivan.navigation.Navigator
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.model.location.Location
import com.solrivan.services.repository.LocationRepository
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.testsupport.awaitTrue
import com.solrivan.ui.BaseViewModel
import com.solrivan.ui.UiEffect
import com.solrivan.ui.UiEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Before
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * Base of the feature tests that run on the app's own wiring: with
 * `@Config(application = SolriVanApp::class)` the app starts Koin with every module, against the
 * backend stand-in [SolriVanAppTest] starts. [nav] records what the app's Navigator is asked to do.
 */
abstract class AppWiredTest : SolriVanAppTest() {
    protected val koin: Koin get() = GlobalContext.get()

    /** Google's Places service can't be reached: the app gets the test's client, which knows one place. */
    @Before
    fun usePlacesOfTheTest() {
        loadKoinModules(module { single<PlacesClient> { TestPlaces.client } })
    }

    private var recorder: NavRecorder? = null

    /** Started on first use: it takes the Navigator's events, so a test that runs MainActivity leaves it alone. */
    protected val nav: NavRecorder get() = recorder ?: NavRecorder(koin.get()).also { recorder = it }

    @After
    fun closeRecorder() {
        recorder?.close()
    }

    /** A store of the stand-in's data, as the app's location repository returns it. */
    protected fun store(vendorId: String): Location =
        runBlocking { koin.get<LocationRepository>().getLocation(vendorId).getOrThrow() }
}

/** One place, Nashville's 37209, for the app's place search. */
object TestPlaces {
    val client = Proxy.newProxyInstance(PlacesClient::class.java.classLoader, arrayOf(PlacesClient::class.java)) { _, method, _ ->
        when (method.name) {
            "findAutocompletePredictions" -> Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(listOf(
                AutocompletePrediction.builder("place-37209").setFullText("Nashville, TN 37209, USA").build(),
                AutocompletePrediction.builder("place-tn").setFullText("Tennessee, USA").build(),
            )))
            "fetchPlace" -> Tasks.forResult(FetchPlaceResponse.newInstance(
                Place.builder().setId("place-37209").setFormattedAddress("37209, USA").setLocation(LatLng(36.15, -86.86)).build()
            ))
            else -> null
        }
    } as PlacesClient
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

/** The route's arguments as the nav host hands them to a screen's saved state. */
fun argsOf(route: String): SavedStateHandle {
    val uri = Uri.parse("http://host/$route")
    return SavedStateHandle(uri.queryParameterNames.associateWith { uri.getQueryParameter(it) })
}

/** Dispatches [event] once the view model's event collector listens (its events are not kept). */
fun <E : UiEvent> BaseViewModel<*, E, *>.send(event: E) {
    awaitTrue { (events as MutableSharedFlow<*>).subscriptionCount.value > 0 }
    dispatch(event)
}

/** Collects the view model's effects from now on. */
fun <F : UiEffect> BaseViewModel<*, *, F>.recordEffects(): List<F> {
    val effects = CopyOnWriteArrayList<F>()
    CoroutineScope(Dispatchers.Unconfined).launch { this@recordEffects.effects.collect { effects += it } }
    return effects
}

/** [awaitTrue], telling what [seen] shows when the wait fails. */
fun awaitState(seen: () -> Any?, timeoutMillis: Long = 20_000, condition: () -> Boolean) = awaitTrue(timeoutMillis, seen, condition)
