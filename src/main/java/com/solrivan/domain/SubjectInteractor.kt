package com.solrivan.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

/**
 * An observer: [invoke] sets the parameters, and [flow] follows the observable made from the
 * latest parameters. [flow] exists from construction on, so a subclass may build on it in its
 * own initialisers.
 */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class SubjectInteractor<P, T> {
    private val paramState = MutableSharedFlow<P>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val flow: Flow<T> = paramState
        .distinctUntilChanged()
        .flatMapLatest { createObservable(it) }

    operator fun invoke(params: P): SubjectInteractor<P, T> {
        paramState.tryEmit(params)
        return this
    }

    protected abstract fun createObservable(params: P): Flow<T>
}
