/*
 * Formats a location's address text and builds a labelled geo URI for map apps.
 */
package com.solrivan.domain.util

import com.solrivan.services.model.location.Location
import java.net.URLEncoder

fun Location.getFullAddress(): String =
    "${contact.address1} ${contact.city}, ${contact.state}"

val Location.mapUri: String
    get() {
        // Encoding keeps the spaces and punctuation in the label safe inside the URI.
        val label = URLEncoder.encode("${detail.name} - ${contact.address1}","utf-8")
        return "geo:0,0?q=$latitude,$longitude($label)"
    }
