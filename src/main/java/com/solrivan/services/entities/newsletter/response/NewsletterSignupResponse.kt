/*
 * Response to a newsletter signup, holding only the returned request id.
 */
package com.solrivan.services.entities.newsletter.response

import kotlinx.serialization.Serializable

@Serializable
data class NewsletterSignupResponse(
    val requestId: String
)
