/*
 * Builds one display model from a list of content sections. It copies the id, body, style and
 * action from the first MaxPegsEarnWellContent section it finds.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

data class EarnWellData(
    val id: String = "EarnWellData",
    val body: String = "",
    val style: Style = Style(),
    val onPressAction: String? = null
){
    companion object{
        fun from(sections: List<ContentSection>): EarnWellData{
            val section = sections.find {it is ContentSection.MaxPegsEarnWellContent} as? ContentSection.MaxPegsEarnWellContent
            // If the list is empty or has no matching section, every field keeps its constructor
            // default.
            return section?.let {
                EarnWellData(it.id, it.body, it.style, it.onPressAction)
            } ?: EarnWellData()
        }
    }
}
