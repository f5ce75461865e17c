/*
 * Sealed set of states the menu stream emits, so a when over it must handle all four.
 */
package com.solrivan.domain.observer.menu

sealed interface CartOrSelectedMenuState {
    data object Loading : CartOrSelectedMenuState
    data class Failure(val t: Throwable) : CartOrSelectedMenuState
    data class Menu(val menu: StoreMenu) : CartOrSelectedMenuState
    data object StoreSelectionRequired : CartOrSelectedMenuState
}
