package com.solrivan.services.entities.sitecore.response

import kotlinx.serialization.Serializable

/**
 * A Bonus Game tile from a Sitecore response.
 */
@Serializable
public data class BonusGameTile(
  public val id: String,
  val fields: Fields? = null
)
