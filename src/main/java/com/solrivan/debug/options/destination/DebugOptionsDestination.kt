/*
 * Holds fixed title resource and route values for a destination object.
 */
package com.solrivan.debug.options.destination

@Suppress("MatchingDeclarationName")
object DebugOptionsDestination {
    val titleRes: Int = 0
    fun route(): String = ""
}
