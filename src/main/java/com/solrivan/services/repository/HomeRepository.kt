package com.solrivan.services.repository

import com.solrivan.services.model.CBResult
import com.solrivan.services.model.content.ContentSection

/**
 * Takes no parameters; the implementation reads one fixed Sitecore path.
 */
interface HomeRepository {
    /**
     * Fetches homepage content from Sitecore.
     *
     * @return CBResult containing list of ContentSection objects or error details
     */
    suspend fun getHomePageContent(): CBResult<List<ContentSection>>
}
