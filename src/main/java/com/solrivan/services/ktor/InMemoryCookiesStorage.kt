/*
 * Decides whether a stored cookie applies to a request URL, and fills in a cookie's missing path
 * and domain from the URL it came with. Run fillDefaults before matches, because matches throws
 * through checkNotNull when domain or path is null.
 */
package com.solrivan.services.ktor

import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.http.hostIsIp
import io.ktor.http.isSecure
import io.ktor.util.toLowerCasePreservingASCIIRules

internal fun Cookie.matches(requestUrl: Url): Boolean {
    val domain = checkNotNull(domain?.toLowerCasePreservingASCIIRules()?.trimStart('.')) {
        "Domain field should have the default value"
    }
    val path = checkNotNull(path) { "Path field should have the default value" }.let {
        if (it.endsWith('/')) it else "$it/"
    }
    val host = requestUrl.host.toLowerCasePreservingASCIIRules()
    val requestPath = requestUrl.encodedPath.let { if (it.endsWith('/')) it else "$it/" }

    // The host must equal the domain, or be a non-IP host ending in "." plus the domain:
    // example.com matches api.example.com but not badexample.com.
    if (host != domain && (hostIsIp(host) || !host.endsWith(".$domain"))) return false
    // Both paths end in '/', so the cookie path /a matches /a/b but not /ab.
    if (path != "/" && requestPath != path && !requestPath.startsWith(path)) return false
    if (secure && !requestUrl.protocol.isSecure()) return false

    return true
}

internal fun Cookie.fillDefaults(requestUrl: Url): Cookie {
    var result = this

    // Default path: the request path, unless an absolute path is already set
    if (result.path?.startsWith("/") != true) {
        result = result.copy(path = requestUrl.encodedPath)
    }
    // Default domain: the request host
    if (result.domain.isNullOrBlank()) {
        result = result.copy(domain = requestUrl.host)
    }

    return result
}
