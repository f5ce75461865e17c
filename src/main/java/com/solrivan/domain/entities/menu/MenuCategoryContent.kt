/*
 * Builds menu-category content from a list of content sections, taking the first PromoCard1 and
 * the first PromoCard3 section and converting each to its data object.
 */
package com.solrivan.domain.entities.menu

import com.solrivan.domain.entities.content.PromoCard1Data
import com.solrivan.domain.entities.content.PromoCard3Data
import com.solrivan.services.model.content.ContentSection

/**
 * The defaults are empty non-null cards, but from() gives null for a card type missing from the
 * list, including an empty list.
 */
data class MenuCategoryContent(
    val promoCard1Data: PromoCard1Data? = PromoCard1Data(),
    val promoCard3Data: PromoCard3Data? = PromoCard3Data()
) {
    companion object {
        fun from(sections: List<ContentSection>) = MenuCategoryContent(
            promoCard1Data = sections.filterIsInstance<ContentSection.PromoCard1>().firstOrNull()?.let { PromoCard1Data.from(it) },
            promoCard3Data = sections.filterIsInstance<ContentSection.PromoCard3>().firstOrNull()?.let { PromoCard3Data.from(it) }
        )
    }
}
