package com.solrivan.locations.composable.map

/**
 * A singleton with no members, used as a constant effect key.
 */
internal object MapEffectKey
