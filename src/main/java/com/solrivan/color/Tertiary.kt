/*
 * Holds tertiary palette colors as opaque ARGB constants; chambray and jam have lowercase aliases.
 */
package com.solrivan.color

import androidx.compose.ui.graphics.Color

object Tertiary {
    val Tomato = Color(0xFFF04E38)
    val Chambray = Color(0xFF75ABC0)
    val Green_Beans = Color(0xFF158427)
    val Jam = Color(0xFF741C11)
    val Denim = Color(0xFF0A2834)
    val Kale = Color(0xFF0A3100)
    @get:JvmName("chambrayLower")
    val chambray = Chambray
    @get:JvmName("jamLower")
    val jam = Jam
}
