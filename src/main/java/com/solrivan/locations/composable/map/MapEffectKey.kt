package com.solrivan.locations.composable.map

/**
 * A singleton with no members, visible only within this file.
 */
internal object MapEffectKey
