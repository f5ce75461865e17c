/*
 * Defines a Ktor Sender interceptor that adds the X-User-Agent and User-Agent headers to each
 * request before sending it.
 */
package com.solrivan.services.repository

import com.solrivan.services.entities.headerOsName
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.Sender
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders

val AddUserAgentHeaders: suspend Sender.(HttpRequestBuilder) -> HttpClientCall = { builder ->
    builder.header("X-User-Agent", headerOsName)
    builder.header(HttpHeaders.UserAgent, "")
    execute(builder)
}
