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
}
