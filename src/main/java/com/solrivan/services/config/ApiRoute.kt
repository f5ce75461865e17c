/*
 * Pairs a host type with an endpoint string as one value.
 */
package com.solrivan.services.config

data class ApiRoute(
    val hostType: HostType,
    val endpoint: String
)
