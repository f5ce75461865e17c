/*
 * Holds the primary palette as opaque ARGB constants; lowercase aliases return the same values
 * through renamed JVM getters.
 */
package com.solrivan.color

import androidx.compose.ui.graphics.Color

object Primary {
    val RedOrange = Color(0xFF653024)
    val Yellow = Color(0xFFF2A900)
    val Blue = Color(0xFF49677D)
    val LightPrimary = Color(0xFFE6DBD7)
    val DisabledPrimary = Color(0xFFC9939D)
    val CB_Brown = Color(0xFF2B1D10)
    val Biscuit = Color(0xFFFFEED9)
    val Flour = Color(0xFFFDF8F1)
    /**
     * Same value as Button.Primary.Normal but declared separately, so editing one does not change
     * the other; PegfettiColor.Yellow reads this one.
     */
    val CB_Gold = Color(0xFFFAA61A)
    @get:JvmName("blueLower")
    val blue = Blue
    @get:JvmName("flourLower")
    val flour = Flour
    @get:JvmName("lightPrimaryLower")
    val lightPrimary = LightPrimary
    @get:JvmName("redOrangeLower")
    val redOrange = RedOrange
    @get:JvmName("yellowLower")
    val yellow = Yellow
}
