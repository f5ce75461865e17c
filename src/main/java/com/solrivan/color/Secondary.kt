/*
 * Holds the secondary palette as opaque ARGB constants. AlertRed is a role alias, and lowercase
 * aliases use renamed JVM getters so they do not clash with the capitalized names.
 */
package com.solrivan.color

import androidx.compose.ui.graphics.Color

object Secondary {
    val Red = Color(0xFF94273A)
    val Orange = Color(0xFFCB4D1B)
    /**
     * AlertRed takes Orange's value, not Red's, and follows any change to Orange.
     */
    val AlertRed = Orange
    val LightBlue = Color(0xFF4698CA)
    val Green = Color(0xFF72773D)
    val DarkBlue = Color(0xFF40687F)
    val Yellow = Color(0xFFD68708)
    val Brown = Color(0xFFA0662B)
    val DarkGray = Color(0xFF5C5B52)
    val Gray = Color(0xFFDFDFDB)
    val LightGreen = Color(0xFFD5D1B3)
    val BannerYellow = Color(0xFFEFC97B)
    val Gray70 = Color(0xFF495057)
    val LightNavy = Color(0xFF2B4866)
    val Omlette = Color(0xFFFFDE5A)
    val Linen = Color(0xFFDBC7B2)
    /**
     * PegfettiColor.Orange reads this value.
     */
    val Carrot = Color(0xFFDD681D)
    val Russet = Color(0xFF823C26)

    /**
     * The blank line below does not detach this annotation; it still renames darkGray's getter so
     * it does not clash with DarkGray's.
     */
    @get:JvmName("darkGrayLower")

    val darkGray = DarkGray
    @get:JvmName("grayLower")
    val gray = Gray
    @get:JvmName("greenLower")
    val green = Green
    @get:JvmName("lightBlueLower")
    val lightBlue = LightBlue
    @get:JvmName("lightNavyLower")
    val lightNavy = LightNavy
    @get:JvmName("linenLower")
    val linen = Linen
    @get:JvmName("orangeLower")
    val orange = Orange
    @get:JvmName("redLower")
    val red = Red
    @get:JvmName("yellowLower")
    val yellow = Yellow
}
