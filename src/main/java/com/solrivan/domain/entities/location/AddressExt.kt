/*
 * Formats a delivery address or a location as multi-line display text, returning null when the
 * receiver is null.
 */
package com.solrivan.domain.entities.location

import com.solrivan.domain.util.getFullAddress
import com.solrivan.services.model.location.Location
import com.solrivan.services.model.order.DeliveryAddress

fun DeliveryAddress?.displayAddress(): String? = this?.run {
    StringBuilder()
        .apply {
            // Each present part adds its own separator; null parts are skipped entirely.
            streetAddress?.let { append(it).append('\n') }
            building?.let { append(it).append('\n') }
            city?.let { append(it).append(", ") }
            zipCode?.let { append(it) }
        }
        .toString()
}

fun Location?.displayAddress(): String? = this?.run {
    "${this.detail.alternateName}\n${getFullAddress()}"
}
