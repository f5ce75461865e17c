package com.solrivan.domain.config

/**
 * A remote-config URL in its production and development forms.
 */
data class RemoteConfigUrls(
    val prodUrl: String,
    val devUrl: String,
)
