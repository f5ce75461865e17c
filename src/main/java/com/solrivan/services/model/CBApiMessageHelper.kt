package com.solrivan.services.model

/**
 * Replaces known raw API error texts with friendlier wording for the user.
 */
internal object CBApiMessageHelper {

    /* replaces known raw api errors with a more user friendly error for the user. */
    internal fun updatedMessages(errors: List<String>?): List<String> = errors?.map {

        // Only an exact match after trimming is replaced; a null list yields an empty list.
        return@map if (it.trim() == "2001: Input data not Luhn compatible") {
            "There was a problem with your payment. Please check your card details and try again."
        } else {
            it
        }
    } ?: listOf<String>()
}
