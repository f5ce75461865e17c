package com.solrivan.location

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.solrivan.testsupport.AppJobsTestBase
import com.solrivan.testsupport.awaitTrue

/**
 * Base of the feature tests that run on the app's own wiring: with
 * `@Config(application = SolriVanApp::class)` the app starts Koin with every module, against the
 * backend stand-in [com.solrivan.testsupport.SolriVanAppTest] starts (place searches go to the Places stand-in, which
 * knows that stand-in's places). [nav] records what the app's Navigator is asked to do.
 */
abstract class AppWiredTest : AppJobsTestBase()

/** The route's arguments as the nav host hands them to a screen's saved state. */
fun argsOf(route: String): SavedStateHandle {
    val uri = Uri.parse("http://host/$route")
    return SavedStateHandle(uri.queryParameterNames.associateWith { uri.getQueryParameter(it) })
}

/** [awaitTrue], telling what [seen] shows when the wait fails. */
fun awaitState(seen: () -> Any?, timeoutMillis: Long = 20_000, condition: () -> Boolean) = awaitTrue(timeoutMillis, seen, condition)
