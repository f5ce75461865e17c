package com.solrivan.domain.entities.rewards

import com.solrivan.domain.entities.content.InterstitialData
import com.solrivan.services.model.content.ContentSection

/**
 * Represents the current reward interstitial content configuration.
 *
 * @property interstitialData First interstitial data element, or blank object if none defined.
 */
public data class InterstitialContent(

    public val interstitialData: InterstitialData = InterstitialData(),

) {
    public companion object {
        public fun from(sections: List<ContentSection?>): InterstitialContent {
            // Null entries and other section types are skipped. Only the first Interstitial is
            // used, and a blank InterstitialData stands in when there is none.
            val interstitial = sections.filterIsInstance<ContentSection.Interstitial>().firstOrNull()?.let {
                InterstitialData.from(it)
            } ?: InterstitialData()

            return InterstitialContent(
                interstitialData = interstitial,
            )
        }
    }
}
