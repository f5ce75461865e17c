package com.solrivan.domain

/**
 * A one-shot piece of work with no result, run from a coroutine.
 */
abstract class Interactor<P> {
    protected abstract suspend fun doWork(params: P)

    suspend fun executeSync(params: P) = doWork(params)
}
