/*
 * Serializable status record whose property names must match the JSON keys; a missing Quote key
 * decodes as null.
 */
package com.solrivan.services.entities.waitlist.response

import kotlinx.serialization.Serializable

@Serializable
data class GetStatusResultsDto(
    val SiteUID: String,
    val WebAheadStatusId: Int,
    val WebAheadStatus: String,
    val Quote: Quote? = null,
    val NumberWaitingVisits: Int,
    val SiteId: Int
)
