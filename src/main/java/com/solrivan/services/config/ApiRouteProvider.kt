/*
 * Declares suspending lookups for keys, loyalty client credentials, the asset host and full URLs
 * for an ApiRoute.
 */
package com.solrivan.services.config

interface ApiRouteProvider {
    /**
     * Callers that omit the flag get the non-kiosk key.
     */
    suspend fun getAccountKey(isKioskApp: Boolean = false): String

    suspend fun getDineTimeKey(): String
    suspend fun getMarketingAccountKey(): String
    suspend fun getSitecoreKey(): String
    suspend fun getTokenExId(): String
    suspend fun getTokenExAccountKey(): String

    suspend fun getLoyaltyClientAuth(): ClientAuth

    suspend fun getAssetHost(): String

    suspend fun getUrl(apiRoute: ApiRoute): String
}
