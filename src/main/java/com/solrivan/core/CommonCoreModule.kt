/*
 * Registers shared Koin bindings: dispatchers, an app-scoped SupervisorJob and a CoroutineScope
 * built on it, and a Clock.
 */
package com.solrivan.core

import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.core.qualifier.appScope
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module
import kotlin.coroutines.CoroutineContext

/**
 * Koin module for core common dependencies.
 */
val commonCoreModule = module {
    single { CoroutineDispatchers() }
    single<CoroutineContext>(appScope) { SupervisorJob() }
    // The SupervisorJob parent keeps one failed child from cancelling the others.
    single<CoroutineScope>(appScope) { CoroutineScope(get<CoroutineContext>(appScope)) }
    factory<Clock> { Clock.systemDefaultZone() }
}
