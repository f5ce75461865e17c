package com.solrivan.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A one-shot piece of work that hands back a result, either directly or as a one-value flow.
 */
abstract class ResultInteractor<P, R> {
    protected abstract suspend fun doWork(params: P): R

    operator fun invoke(params: P): Flow<R> = flow { emit(doWork(params)) }

    suspend fun executeSync(params: P): R = doWork(params)
}
