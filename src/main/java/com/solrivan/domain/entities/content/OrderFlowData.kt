/*
 * Splits a list of content sections into pickup texts for ASAP and future orders, each built from
 * the first PickupASAP or PickupFutureOrder section found.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection

data class OrderFlowData(
    val asapData: PickupData = PickupData(),
    val futureData: PickupData = PickupData()
) {
    companion object {
        fun from(sections: List<ContentSection>): OrderFlowData {
            val asapSection = sections.filterIsInstance<ContentSection.PickupASAP>().firstOrNull()
            val futureSection = sections.filterIsInstance<ContentSection.PickupFutureOrder>().firstOrNull()

            // Each half falls back on its own, so a missing ASAP section leaves asapData empty
            // even when a future section exists, and the reverse holds too.
            val asapData = if(asapSection != null) PickupData(title = asapSection.title, body = asapSection.body, style = asapSection.style) else PickupData()
            val futureData = if(futureSection != null) PickupData(title = futureSection.title, body = futureSection.body, style = futureSection.style) else PickupData()

            return OrderFlowData(
                asapData = asapData,
                futureData = futureData
            )
        }
    }
}
