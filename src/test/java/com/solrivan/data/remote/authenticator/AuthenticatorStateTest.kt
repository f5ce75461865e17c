/*
 * Walks the Authenticator through one session on a domain-only Koin graph: signed out, signed in
 * through a real activity, still signed in when the token is asked for again, then signed out.
 * Koin is started inside the test and stopped in tearDown, so a failing assertion still leaves the
 * global context free for the next test.
 */
package com.solrivan.data.remote.authenticator

import android.app.Activity
import android.app.Application
import com.solrivan.domain.entities.Authenticator
import com.solrivan.testsupport.fetchRemoteConfig
import com.solrivan.testsupport.startDomainKoin
import java.lang.ref.WeakReference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticatorStateTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun signedOutThenSignedInThenSignedOut() = runBlocking {
        val koin = startDomainKoin()
        koin.fetchRemoteConfig()
        val authenticator = koin.get<Authenticator>()
        // setup() takes the activity through create, start and resume; the strong `activity` local
        // keeps it alive while signinSignup holds only a WeakReference to it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Before any sign-in, acquireToken still returns a result, but its account is null.
        assertNull(authenticator.acquireToken().account)

        val signedIn = authenticator.signinSignup(WeakReference(activity), "member@solrivan.test")
        assertEquals("member@solrivan.test", signedIn.account?.email)
        assertNotNull(signedIn.apiToken)
        // The cached account comes back silently.
        assertEquals("member@solrivan.test", authenticator.acquireToken().account?.email)

        // After logout the same call falls back to a null account, the same result as at the
        // start.
        authenticator.logout()
        assertNull(authenticator.acquireToken().account)
    }
}
