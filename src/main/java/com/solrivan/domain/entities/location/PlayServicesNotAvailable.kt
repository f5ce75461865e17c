/*
 * Throwable with optional message and cause, both defaulting to null.
 */
package com.solrivan.domain.entities.location

class PlayServicesNotAvailable(
	message: String? = null,
	cause: Throwable? = null
) : Throwable(message, cause)
