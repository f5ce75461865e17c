/*
 * Loads the product detail page content and returns the title/text entries of its first text
 * collection section.
 */
package com.solrivan.domain.interactor

import com.solrivan.domain.ResultInteractor
import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.TitleText
import com.solrivan.services.repository.ContentRepository

class GetProductDetailPage(private val contentRepository: ContentRepository) : ResultInteractor<Unit, List<TitleText>>() {
    override suspend fun doWork(params: Unit): List<TitleText> {
        val sections = contentRepository.getProductDetailPageContent().getOrNull()
        // The result is an empty list when the content is null, no section matches, or the
        // collection is null.
        return (sections?.find { it is ContentSection.TextCollection } as? ContentSection.TextCollection)?.titleTextCollection ?: emptyList()
    }

}
