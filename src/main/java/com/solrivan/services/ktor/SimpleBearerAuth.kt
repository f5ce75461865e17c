/*
 * A Ktor client plugin that puts a bearer Authorization header on outgoing requests. prepare
 * builds the configuration from the install block, and bearer stores the token provider. install
 * registers an interceptor in the request pipeline's State phase, which asks the provider for a
 * token on every request.
 */
package com.solrivan.services.ktor

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.headers
import io.ktor.http.HttpHeaders
import io.ktor.util.AttributeKey
import io.ktor.utils.io.KtorDsl

/**
 * Simple Bearer Auth plugin.
 */
@KtorDsl
public class SimpleBearerAuth private constructor() {

    /**
     * Provider of Auth tokens for this plugin, see [BearerTokenProvider].
     */
    public var provider: BearerTokenProvider? = null

    /**
     * [SimpleBearerAuth] plugin installation.
     */
    public companion object Plugin : HttpClientPlugin<SimpleBearerAuth, SimpleBearerAuth> {

        override val key: AttributeKey<SimpleBearerAuth> = AttributeKey("SimpleBearerAuth")

        override fun prepare(block: SimpleBearerAuth.() -> Unit): SimpleBearerAuth {
            return SimpleBearerAuth().apply(block)
        }

        override fun install(plugin: SimpleBearerAuth, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                // With no provider or a null token, the request is left as it is, including any
                // Authorization header already set.
                val token = plugin.provider?.getToken() ?: return@intercept

                context.headers {
                    val newValue = "Bearer $token"

                    // Removing first leaves exactly one Authorization header, so any earlier value
                    // is replaced rather than joined by a second.
                    if (contains(HttpHeaders.Authorization)) {
                        remove(HttpHeaders.Authorization)
                    }
                    append(HttpHeaders.Authorization, newValue)
                }
            }
        }
    }
}

/**
 * Configure [SimpleBearerAuth] to use the token from [provider].
 */
public fun SimpleBearerAuth.bearer(provider: BearerTokenProvider) {
    this.provider = provider
}
