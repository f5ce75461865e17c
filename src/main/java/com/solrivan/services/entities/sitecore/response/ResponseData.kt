/*
 * Holds the optional "route" object, which stays null when the JSON omits it.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class ResponseData(
    val route: Route? = null
)
