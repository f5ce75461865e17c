/*
 * Bundles the IO, computation and main dispatchers, each defaulting to a Dispatchers member, so
 * callers can substitute them.
 */
package com.solrivan.core.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

data class CoroutineDispatchers(
    val io: CoroutineDispatcher = Dispatchers.IO,
    val computation: CoroutineDispatcher = Dispatchers.Unconfined,
    val main: CoroutineDispatcher = Dispatchers.Main
)
