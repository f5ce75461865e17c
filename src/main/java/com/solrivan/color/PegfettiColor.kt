package com.solrivan.color

/**
 * Pegfetti colors, taken from the brand palette.
 */
object PegfettiColor {
    /**
     * These alias palette entries, so editing those sources changes these too.
     */
    val Yellow = Primary.CB_Gold
    val Orange = Secondary.Carrot
    val Blue = Functional.Dark_Chambray
    @get:JvmName("blueLower")
    val blue = Blue
    @get:JvmName("orangeLower")
    val orange = Orange
    @get:JvmName("yellowLower")
    val yellow = Yellow
}
