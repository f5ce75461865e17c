/*
 * Models a route in a response, whose placeholders default to null when the field is absent.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class Route(val placeholders: PlaceHolder? = null)
