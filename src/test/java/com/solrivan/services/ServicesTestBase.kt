package com.solrivan.services

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrivan.services.database.CbDatabaseDriverFactory
import com.solrivan.services.database.CbDatabaseDriverFactoryImpl
import com.solrivan.services.model.CBResult
import com.solrivan.stubs.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** Starts `cbServicesModules` (with the database driver the app's domain module gives) against the backend stand-in. */
abstract class ServicesTestBase {
    protected lateinit var koin: Koin
    protected lateinit var baseUrl: String

    protected fun start(): Koin {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val driver = module { single<CbDatabaseDriverFactory> { CbDatabaseDriverFactoryImpl(app) } }
        return startKoin {
            androidContext(app)
            modules(cbServicesModules.toList() + driver)
        }.koin
    }

    @Before fun setUp() {
        baseUrl = BackendStandIn.start()
        System.setProperty("solrivan.backend.url", baseUrl)
        koin = start()
    }

    @After fun tearDown() {
        stopKoin()
        BackendStandIn.stop()
    }

    protected fun <T> ok(r: CBResult<T>): T {
        assertTrue("$r", r.isSuccess)
        return r.getOrNull()!!
    }
}
