package com.solrivan.services.model

/**
 * Singleton exception. This exception is an internal implementation detail.
 */
internal object CBCircuitBreaker : Exception()
