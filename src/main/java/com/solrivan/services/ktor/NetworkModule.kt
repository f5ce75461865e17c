/*
 * Koin bindings for networking. One Json configuration is shared by everything that decodes. A
 * single OffsetClock is exposed both as itself and as Clock, and the interceptor is built on that
 * same instance. An OkHttp-backed HttpClient decodes with that Json, keeps cookies in a storage
 * resolved from the container, and sends its log lines to the CbHttp logger.
 */
package com.solrivan.services.ktor

import com.solrivan.services.ktor.clock.OffsetClock
import com.solrivan.services.ktor.clock.TimeCalibrationInterceptor
import com.diamondedge.logging.logging
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlin.time.Clock

/**
 * Every HTTP log line from the client below is written at debug level under this tag.
 */
private val networkLogger = logging("CbHttp")

/**
 * The base HttpClient every repository configures further, the Json it decodes with, and the
 * server-calibrated clock. OffsetClock is the app's kotlin.time.Clock, so the time interactors run
 * on server time once TimeCalibrationInterceptor has seen a Date header.
 */
val networkModule: Module = module {
    single {
        // Unknown keys are ignored and lenient input is accepted. With coerceInputValues, a null
        // or unknown enum value for a field that has a default decodes to that default. With
        // explicitNulls off, null properties are left out when encoding, and missing nullable
        // fields decode as null.
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            explicitNulls = false
        }
    }
    single { OffsetClock() }
    // Clock resolves to the same OffsetClock instance, so any offset the interceptor sets is seen
    // by every Clock user.
    single<Clock> { get<OffsetClock>() }
    single { TimeCalibrationInterceptor(get<OffsetClock>()) }
    single {
        val json = get<Json>()
        // Koin throws when the client is first requested if no ClearableCookiesStorage is bound.
        val cookies = get<ClearableCookiesStorage>()
        HttpClient(OkHttp) {
            install(ContentNegotiation) { json(json) }
            install(HttpCookies) { storage = cookies }
            install(Logging) {
                // INFO logs the request and response lines, without headers or bodies.
                level = LogLevel.INFO
                logger = object : Logger {
                    override fun log(message: String) {
                        networkLogger.d { message }
                    }
                }
            }
            // Every request is sent as JSON unless it sets its own content type.
            defaultRequest { contentType(ContentType.Application.Json) }
        }
    }
}
