/*
 * Wraps the required "sitecore" object, so decoding fails when that key is missing.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class Response(
    val sitecore: ResponseData
)
