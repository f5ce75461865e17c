/*
 * Carries place search failures as one-shot effects with a readable message, and maps any
 * exception onto one, an ApiException by its status code and anything else to generic text.
 */
package com.solrivan.location.placesearch.state

import com.google.android.gms.common.api.ApiException
import com.solrivan.ui.UiEffect

/**
 * One-shot effects of place search.
 */
sealed interface PlaceSearchUiEffect : UiEffect {
    data class PlaceSearchFailure(val message: String) : PlaceSearchUiEffect
}

fun Exception.toPlaceSearchFailure(): PlaceSearchUiEffect.PlaceSearchFailure = PlaceSearchUiEffect.PlaceSearchFailure(
    if (this is ApiException) {
        val statusCode = statusCode
        // For example, 9011 yields "Place search not authorized (9011)", while any other code, say
        // 7, yields "Internal place search error (7)".
        when (statusCode) {
            // Status codes reported when place search is not authorized
            9010, 9011 -> {
                "Place search not authorized ($statusCode)"
            }

            else -> "Internal place search error ($statusCode)"
        }
    } else {
        "Something went wrong!"
    }
)
