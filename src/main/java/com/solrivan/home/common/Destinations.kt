/*
 * Groups navigation route strings under nested singleton objects, one object per screen.
 */
package com.solrivan.home.common

object Destinations {
    object SplashScreen {
        val route = "splashScreen"
    }
}
