/*
 * Loads a content item from a Sitecore content route and turns its content placeholder into a list
 * of ContentSection values. Subclasses call getSitecoreContent with an item path. It hands the
 * request to fetchContent, then maps the decoded Response.
 */
package com.solrivan.services.repository

import com.solrivan.services.config.ApiRoute
import com.solrivan.services.config.ApiRouteProvider
import com.solrivan.services.entities.Router
import com.solrivan.services.entities.sitecore.response.Response
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.runCatchingCB

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

open class BaseContentRepository(
    protected val routes: ApiRouteProvider,
    protected val httpClient: HttpClient
) {
    protected suspend fun getSitecoreContent(
        siteCoreItemPath: String,
        route: ApiRoute = Router.Content.GET_SITECORE_CONTENT
    ): CBResult<List<ContentSection>> {
        val result = fetchContent(siteCoreItemPath, route)
        // On failure the original value is passed through unchanged
        return if (result.isSuccess) {
            val body = result.value as Response
            // If route, placeholders or content is null, orEmpty yields an empty list, so the call
            // still succeeds with no sections.
            CBResult.success(body.sitecore.route?.placeholders?.content.orEmpty().map(ContentSection::from))
        } else {
            CBResult(result.value)
        }
    }

    private suspend fun fetchContent(itemPath: String, route: ApiRoute): CBResult<Response> =
        runCatchingCB {
            // The key is read inside the runCatchingCB block, so a failure here is handled the
            // same way as a failed request.
            val apiKey = routes.getSitecoreKey()
            httpClient.get(routes.getUrl(route)) {
                // Language and site are fixed here; only the item path and key vary per call.
                url {
                    parameters.append("item", itemPath)
                    parameters.append("sc_apikey", apiKey)
                    parameters.append("sc_lang", "en")
                    parameters.append("sc_site", "brandsite")
                }
            }.body<Response>()
        }
}
