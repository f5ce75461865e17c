package com.solrivan.domain.entities.menu

import com.solrivan.domain.entities.content.PromoCard1Data
import com.solrivan.domain.entities.content.PromoCard3Data
import com.solrivan.services.model.content.ContentSection

/**
 * Domain wrapper for the menu promo card content
 */
data class MenuSitecoreContent(
    val promoCard1Data: PromoCard1Data? = PromoCard1Data(),
    val promoCard3Data: PromoCard3Data? = PromoCard3Data()
) {
    companion object {
        /**
         * Create MenuSitecoreContent from a list of ContentSection items
         * Extracts the first PromoCard1 and PromoCard3
         */
        fun from(sections: List<ContentSection>): MenuSitecoreContent {
            // Only the first PromoCard1 is used and later ones are ignored. With none in the list,
            // this stays null.
            val promoCard1Data = sections.filterIsInstance<ContentSection.PromoCard1>().firstOrNull()?.let {
                PromoCard1Data.from(it)
            }

            val promoCard3Data = sections.filterIsInstance<ContentSection.PromoCard3>().firstOrNull()?.let {
                PromoCard3Data.from(it)
            }

            // Unlike the constructor defaults, a card type with no matching section comes out null
            // here rather than as an empty instance.
            return MenuSitecoreContent(
                promoCard1Data = promoCard1Data,
                promoCard3Data = promoCard3Data
            )
        }
    }
}
