/*
 * Each route or host lookup first reads one value from the environment flow, then finds the host
 * in a map built afresh on every call. Each key getter reads one named property. A missing
 * resource, property or key yields an empty string rather than an error.
 */
package com.solrivan.services.config

import kotlinx.coroutines.flow.first
import java.util.Properties

/**
 * Resolves routes against the host of the current environment. Hosts and keys come from the
 * classpath resource solrivan-hosts.properties; the system property solrivan.backend.url overrides
 * its base_url. Every host of every environment points at that one base URL.
 */
class ApiRouteProviderImpl(
    private val environmentConfigRepo: EnvironmentConfigRepo
) : ApiRouteProvider {

    /**
     * Loaded once, on first access, through this class's class loader.
     */
    private val settings: Properties by lazy {
        Properties().apply {
            ApiRouteProviderImpl::class.java.classLoader
                ?.getResourceAsStream(HOSTS_RESOURCE)
                ?.use { load(it) }
        }
    }

    /**
     * Recomputed on every read, so a system property set later is picked up. Trailing slashes are
     * trimmed, so a base written as host/ and one written as host give the same URL.
     */
    private val baseUrl: String
        get() = (System.getProperty(BACKEND_URL_PROPERTY) ?: settings.getProperty("base_url", ""))
            .trimEnd('/')

    private val hosts: Map<HostEnvironment, Map<HostType, String>>
        get() = HostEnvironment.entries.associateWith { HostType.entries.associateWith { baseUrl } }

    /**
     * Suspends until the flow emits, and takes only its first value for each call.
     */
    private suspend fun environment(): HostEnvironment = environmentConfigRepo.environmentFlow.first()

    private fun key(name: String): String = settings.getProperty(name, "")

    override suspend fun getAccountKey(isKioskApp: Boolean): String =
        key(if (isKioskApp) "kiosk_account_key" else "account_key")

    override suspend fun getDineTimeKey(): String = key("dinetime_key")

    override suspend fun getMarketingAccountKey(): String = key("marketing_account_key")

    override suspend fun getSitecoreKey(): String = key("sitecore_key")

    override suspend fun getTokenExId(): String = key("tokenex_id")

    override suspend fun getTokenExAccountKey(): String = key("tokenex_account_key")

    override suspend fun getLoyaltyClientAuth(): ClientAuth =
        ClientAuth(key("loyalty_client_id"), key("loyalty_client_secret"))

    /**
     * getValue cannot miss here, since hosts holds an entry for every environment and every host
     * type.
     */
    override suspend fun getAssetHost(): String = hosts.getValue(environment()).getValue(HostType.ASSET)

    /**
     * The endpoint is appended as is; no separator is added.
     */
    override suspend fun getUrl(apiRoute: ApiRoute): String =
        hosts.getValue(environment()).getValue(apiRoute.hostType) + apiRoute.endpoint

    companion object {
        const val HOSTS_RESOURCE = "solrivan-hosts.properties"
        const val BACKEND_URL_PROPERTY = "solrivan.backend.url"
    }
}
