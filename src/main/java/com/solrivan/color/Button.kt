/*
 * Groups button colors by variant; each nested object holds its own ARGB values, with lowercase
 * aliases exposed through renamed JVM getters.
 */
package com.solrivan.color

import androidx.compose.ui.graphics.Color

object Button {
    object Primary {
        val Normal = Color(0xFFFAA61A)
        /**
         * Hover reuses Normal, so hovering shows no color change.
         */
        val Hover = Normal
        /**
         * Alpha 0xCC is 204 of 255, about 80% opacity over the Normal gold.
         */
        val Inactive = Color(0xCCFAA61A)
        val Border = Color(0xFF7D2F3C)
        @get:JvmName("inactiveLower")
        val inactive = Inactive
        @get:JvmName("normalLower")
        val normal = Normal
    }

    object Secondary {
        val Normal = Color(0xFFFFFFFF)
        val Inactive = Color(0xCCFAA61A)
        val Border = Color(0xFF2B1D10)
    }

    object Stroke   {
        val Normal = Color(0xFFFFFFFF)
        val Border = Color(0xFF94273A)
        @get:JvmName("borderLower")
        val border = Border
        @get:JvmName("normalLower")
        val normal = Normal
    }
}
