/*
 * Converts a Location to and from JSON using the default kotlinx Json instance, with URI-encoded
 * variants for placing it in a URI. The encoded decoder logs failures and returns null, while the
 * plain decoder throws.
 */
package com.solrivan.domain.extension

import android.net.Uri

import com.solrivan.services.model.location.Location
import com.diamondedge.logging.logging

import kotlinx.serialization.json.Json

private val logger = logging()

fun Location.toJson(): String {
    return Json.encodeToString(this)
}

fun Location.toEncodedJson(): String {
    return Uri.encode(toJson())
}

internal fun Location.Companion.fromJson(locationJson: String): Location {
    return Json.decodeFromString<Location>(locationJson)
}

internal fun Location.Companion.fromEncodedJson(locationJson: String): Location? {
    return try {
        // Percent-escapes are removed before parsing, undoing toEncodedJson in reverse order.
        val decodedValue = Uri.decode(locationJson)
        fromJson(decodedValue)
    } catch (e: Exception) {
        logger.error(e) { "Failed to decode location json $locationJson" }
        null
    }
}
