/*
 * Reduces a list of content sections to the body and style of a daily-limit earn-well message, and
 * falls back to defaults when the list lacks one.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

data class MaxTransactionsEarnWellData(
    val id: String = "MaxTransactionsEarnWellData",
    val body: String = "",
    val style: Style = Style()
) {
    companion object {
        fun from(sections: List<ContentSection>): MaxTransactionsEarnWellData {
            // Only the first matching section counts, so later duplicates are ignored, and an
            // empty list gives null here.
            val earnWellSection = sections.filterIsInstance<ContentSection.DailyLimitReachedEarnWellContent>().firstOrNull()
            return if (earnWellSection != null) {
                MaxTransactionsEarnWellData(
                    id = earnWellSection.id,
                    body = earnWellSection.body,
                    style = earnWellSection.style
                )
            } else {
                MaxTransactionsEarnWellData()
            }
        }
    }
}
