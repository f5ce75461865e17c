/*
 * Holds background colors as opaque ARGB constants, with lowercase aliases pointing to the same
 * values.
 */
package com.solrivan.color

import androidx.compose.ui.graphics.Color

object Background {
    val White = Color(0xFFFFFFFF)
    val LightOrange = Color(0xFFFEFAF7)
    val Yellow = Color(0xFFFCF4E1)
    val DarkYellow = Color(0xFFFEE8C7)
    val Green = Color(0xFF72773D)
    val LightGray = Color(0xFFEDEDED)
    /**
     * Without JvmName, this getter and DarkYellow's would both compile to getDarkYellow and clash
     * on the JVM.
     */
    @get:JvmName("darkYellowLower")
    val darkYellow = DarkYellow
    @get:JvmName("whiteLower")
    val white = White
    @get:JvmName("yellowLower")
    val yellow = Yellow
}
