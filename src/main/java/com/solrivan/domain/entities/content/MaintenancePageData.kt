/*
 * Holds the text, image, link and style of a maintenance page. It is built either from defaults (a
 * fixed id, a default Style and nulls elsewhere) or from a ContentSection.MaintenancePage through
 * from.
 */
package com.solrivan.domain.entities.content

import com.solrivan.services.model.content.ContentSection
import com.solrivan.services.model.content.Style

data class MaintenancePageData(
    val id: String = "MaintenancePageDataId",
    val onPressAction: String? = null,
    val style: Style = Style(),
    val title: String? = null,
    val subTitle: String? = null,
    val bodyTitle: String? = null,
    val body: String? = null,
    val buttonText: String? = null,
    val image: String? = null,
    val externalURL: String? = null
) {
    companion object {
        /**
         * Copies every field of the section one to one, including its id, so none of this class's
         * defaults apply.
         */
        fun from(card: ContentSection.MaintenancePage): MaintenancePageData {
            return MaintenancePageData(
                id = card.id,
                onPressAction = card.onPressAction,
                style = card.style,
                title = card.title,
                subTitle = card.subTitle,
                bodyTitle = card.bodyTitle,
                body = card.body,
                buttonText = card.buttonText,
                image = card.image,
                externalURL = card.externalURL
            )
        }
    }
}
