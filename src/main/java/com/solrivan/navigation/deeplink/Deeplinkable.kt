/*
 * Declares an extension check, isNeeded, on values of T, contravariant in T.
 */
package com.solrivan.navigation.deeplink

interface Deeplinkable<in T> {

    fun T.isNeeded(): Boolean
}
