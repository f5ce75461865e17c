/*
 * Called like a function through invoke, returning a flow of menu states.
 */
package com.solrivan.domain.observer.menu

import kotlinx.coroutines.flow.Flow

interface ObserveCartOrSelectedMenu {
    operator fun invoke(): Flow<CartOrSelectedMenuState>
}
