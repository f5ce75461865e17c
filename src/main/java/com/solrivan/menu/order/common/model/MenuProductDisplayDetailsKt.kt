/*
 * Yields value when the flag is true and value is non-blank, else null.
 */
package com.solrivan.menu.order.common.model

internal fun Boolean.specialTag(value: String?): String? = if (this && !value.isNullOrBlank()) {
    value
} else {
    null
}
