/*
 * Declares an empty singleton whose class serves as a Koin type-qualifier marker.
 */
package com.solrivan.core.qualifier

object AppScope
