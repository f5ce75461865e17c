/*
 * Holds functional colors, mostly dark and light shades, plus a Link role that reuses one of them.
 */
package com.solrivan.color

import androidx.compose.ui.graphics.Color

object Functional {
    val White = Color(0xFFFFFFFF)

    val Light_Gold = Color(0xFFFFC86F)
    val Dark_Carrot = Color(0xFFBA4A00)
    val Dark_Tomato = Color(0xFFB23524)
    val Dark_Chambray = Color(0xFF39758D)
    val Light_Green_Beans = Color(0xFF72C36E)

    /**
     * Link aliases Dark_Chambray, so changing that constant also changes link color here and in
     * PegfettiColor.Blue.
     */
    val Link = Dark_Chambray
    @get:JvmName("dark_CarrotLower")
    val dark_Carrot = Dark_Carrot
    @get:JvmName("dark_ChambrayLower")
    val dark_Chambray = Dark_Chambray
    @get:JvmName("dark_TomatoLower")
    val dark_Tomato = Dark_Tomato
    @get:JvmName("light_GoldLower")
    val light_Gold = Light_Gold
    @get:JvmName("linkLower")
    val link = Link
    @get:JvmName("whiteLower")
    val white = White
}
