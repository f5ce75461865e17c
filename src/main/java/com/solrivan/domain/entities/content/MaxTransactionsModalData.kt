/*
 * Reduces a list of content sections to the title, body, image and style of a daily-limit modal,
 * taken from the first DailyLimitReachedModalContent in the list.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

data class MaxTransactionsModalData(
    val id: String = "MaxTransactionsModalData",
    val title: String = "",
    val body: String = "",
    val image: String = "",
    val style: Style = Style()
) {
    companion object {
        fun from(sections: List<ContentSection>): MaxTransactionsModalData {
            val modalSection = sections.filterIsInstance<ContentSection.DailyLimitReachedModalContent>().firstOrNull()
            return if (modalSection != null) {
                MaxTransactionsModalData(
                    id = modalSection.id,
                    style = modalSection.style,
                    title = modalSection.title,
                    body = modalSection.body,
                    image = modalSection.image
                )
            } else {
                // With no modal section, including an empty list, the result has the fixed default
                // id, an empty title, body and image, and a default Style.
                MaxTransactionsModalData()
            }
        }
    }
}
