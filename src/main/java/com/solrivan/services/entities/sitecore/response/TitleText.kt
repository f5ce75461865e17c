/*
 * Models an item with a required id and optional fields; decoding fails without an id.
 */
package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

@Serializable
data class TitleText(val id: String, val fields: Fields? = null)
