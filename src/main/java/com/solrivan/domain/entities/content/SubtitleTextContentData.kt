/*
 * Reduces a list of content sections to one subtitle and one plain-text body, each taken from the
 * first TitleTextContent section where that value isn't blank.
 */
package com.solrivan.domain.entities.content

import android.text.Html
import com.solrivan.services.model.content.ContentSection

data class SubtitleTextContentData(
    val subtitle: String = "",
    val text: String = "",
) {
    companion object {
        const val SUBTITLE_KEY = "SubtitleKey"
        const val TEXT_KEY = "TextKey"

        fun from(sections: List<ContentSection>): SubtitleTextContentData {
            val titleTextContentList = sections.mapNotNull { section ->
                if (section is ContentSection.TitleTextContent) {
                    section
                } else {
                    null
                }
            }

            val textContent = titleTextContentList.firstOrNull { it.text.isNotBlank() }

            // Picked independently of textContent, so subtitle and text may come from different
            // sections.
            val subtitleContent = titleTextContentList.firstOrNull { it.subtitle.isNotBlank() }

            return SubtitleTextContentData(
                text = textContent?.text?.let {
                    // Strips HTML markup down to its displayed text; with no matching section
                    // either field becomes empty.
                    Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString()
                }.orEmpty(),
                subtitle = subtitleContent?.subtitle.orEmpty(),
            )
        }
    }
}
