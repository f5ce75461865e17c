package com.solrivan.services.repository

import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.ktor.ClearableCookiesStorage
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.content.ContentSection
import io.ktor.client.HttpClient
import io.ktor.client.plugins.cookies.HttpCookies

class HomeRepositoryImpl(
    routes: ApiRouteProvider,
    cookiesStorage: ClearableCookiesStorage,
    baseHttpClient: HttpClient
) : BaseContentRepository(routes, baseHttpClient.config {
    /**
     * Ktor's config returns a new client built from the base setup, so installing cookies here
     * leaves baseHttpClient without them.
     */
    install(HttpCookies) {
        // Shared clearable storage keeps cookies across calls and lets its holders wipe them.
        storage = cookiesStorage
    }
}), HomeRepository {

    /**
     * Fetches homepage content from Sitecore.
     *
     * @return CBResult containing list of ContentSection objects or error details
     */
    override suspend fun getHomePageContent(): CBResult<List<ContentSection>> {
        // Fetching and parsing are handled entirely by the base class.
        return getSitecoreContent(HOMEPAGE_SOURCE)
    }

    companion object {
        /**
         * Source path for the Sitecore homepage content
         */
        private const val HOMEPAGE_SOURCE =
            "/sitecore/content/solrivan/brandsite/home/mobilehomeao"
    }
}
