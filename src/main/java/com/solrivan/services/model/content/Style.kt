/*
 * Copies five colour values from response Fields into a Style, in constructor order.
 */
package com.solrivan.services.model.content

import com.solrivan.services.entities.sitecore.response.Fields

data class Style(
	val backgroundColor: String? = null,
	val titleTextColor: String? = null,
	val bodyTextColor: String? = null,
	val buttonTextColor: String? = null,
	val highlightTextColor: String? = null,
) {
	companion object {
		/**
		 * A null Fields or a missing field leaves that colour null.
		 */
		fun from(fields: Fields?) = Style(
			fields?.backgroundColor?.value,
			fields?.titleTextColor?.value,
			fields?.bodyTextColor?.value,
			fields?.buttonTextColor?.value,
			fields?.highlightTextColor?.value
		)
	}
}
