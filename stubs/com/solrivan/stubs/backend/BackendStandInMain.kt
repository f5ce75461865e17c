// Stand-in for the app's backend hosts: command-line start of the local server (see BackendStandIn).
package com.solrivan.stubs.backend

/** Starts the stand-in on the port in -Dsolrivan.backend.port (0 or unset = a free port), prints its base URL, and serves until stopped. */
fun main() {
    val port = System.getProperty("solrivan.backend.port")?.toIntOrNull() ?: 0
    println(BackendStandIn.start(port))
    Thread.currentThread().join()
}
