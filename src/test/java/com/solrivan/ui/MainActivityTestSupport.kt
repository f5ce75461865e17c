package com.solrivan.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import com.solrivan.app.MainActivity
import com.solrivan.stubs.firebase.RemoteConfigConsole
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * The remote-config console stand-in of a test class that starts the app, with [remoteValues]
 * published before the app fetches them (the backend stand-in is SolriVanAppTest's).
 */
object StandIns {
    fun start(remoteValues: Map<String, String> = emptyMap()) = RemoteConfigConsole.publish(remoteValues)

    fun stop() = RemoteConfigConsole.publish(emptyMap())
}

/**
 * Starts MainActivity as Android does (with a VIEW intent for [link], as a tapped link would) and
 * waits, letting the app run, until the splash animation has made way for [first].
 */
fun ComposeTestRule.launchMain(link: String? = null, first: SemanticsMatcher = hasText("Home")): ActivityScenario<MainActivity> {
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
    if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
    val scenario = ActivityScenario.launch<MainActivity>(intent)
    await(first)
    return scenario
}

/** Waits, letting the app run, until a node matches [matcher]; fails with the screen's tree. */
fun ComposeTestRule.await(matcher: SemanticsMatcher, timeoutMillis: Long = 15_000) {
    try {
        waitUntil(timeoutMillis) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("not shown: ${matcher.description}\n${screenText()}")
    }
}

/** Waits, letting the app run, until no node matches [matcher]. */
fun ComposeTestRule.awaitGone(matcher: SemanticsMatcher, timeoutMillis: Long = 15_000) {
    try {
        waitUntil(timeoutMillis) { onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("still shown: ${matcher.description}\n${screenText()}")
    }
}

/** Clicks the node matching [matcher] through its click action, wherever it is on the screen. */
fun ComposeTestRule.clickOn(matcher: SemanticsMatcher) {
    onNode(matcher).performSemanticsAction(SemanticsActions.OnClick)
}

/** Runs [block] off the main thread, as the app's own work runs, letting the app run meanwhile. */
fun <T> ComposeTestRule.inBackground(block: suspend () -> T): T {
    val job = CoroutineScope(Dispatchers.IO).async { block() }
    waitUntil(20_000) { job.isCompleted }
    return runBlocking { job.await() }
}

fun ComposeTestRule.awaitText(text: String, substring: Boolean = false) = await(hasText(text, substring))

/** The semantics tree of every window, for failure messages. */
fun ComposeTestRule.screenText(): String =
    onAllNodes(isRoot(), useUnmergedTree = true).printToString(Int.MAX_VALUE)

/** The first view of type [T] in the activity's window. */
inline fun <reified T : View> ActivityScenario<MainActivity>.findView(): T? = findView(T::class.java)

fun <T : View> ActivityScenario<MainActivity>.findView(type: Class<T>): T? {
    var found: T? = null
    fun walk(v: View) {
        if (found == null && type.isInstance(v)) found = type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    onActivity { activity -> walk(activity.window.decorView) }
    return found
}
