/*
 * Flattens a response TitleText into this model; a missing title or body becomes an empty string.
 */
package com.solrivan.services.model.content

data class TitleText(
	val id: String,
	val title: String,
	val body: String
) {
	companion object {
		internal fun from(titleText: com.solrivan.services.entities.sitecore.response.TitleText) =
			TitleText(
				titleText.id,
				titleText.fields?.title?.value ?: "",
				titleText.fields?.body?.value ?: ""
			)
	}
}
