/*
 * Gives service-layer tests a fresh Koin for each test. setUp starts Koin with the services
 * modules plus a database-driver definition built on the test Application. The inherited stopApp
 * rule stops that Koin afterwards, so the next test's startKoin finds none running. ok unwraps a
 * CBResult.
 */
package com.solrivan.services

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrivan.services.database.CbDatabaseDriverFactory
import com.solrivan.services.database.CbDatabaseDriverFactoryImpl
import com.solrivan.services.model.CBResult
import com.solrivan.testsupport.SolriVanAppTest
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.dsl.module

/** Starts `cbServicesModules` (with the database driver the app's domain module gives) against the backend stand-in. */
abstract class ServicesTestBase : SolriVanAppTest() {
    protected lateinit var koin: Koin

    protected fun start(): Koin {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val driver = module { single<CbDatabaseDriverFactory> { CbDatabaseDriverFactoryImpl(app) } }
        return startKoin {
            androidContext(app)
            modules(cbServicesModules.toList() + driver)
        }.koin
    }

    @Before fun setUp() {
        koin = start()
    }

    protected fun <T> ok(r: CBResult<T>): T {
        // A failed result fails the test with the result's own text as the message, so the error
        // shows in the report.
        assertTrue("$r", r.isSuccess)
        return r.getOrNull()!!
    }
}
