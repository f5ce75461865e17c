package com.solrivan.services.model.cart

/**
 * Pairs a payload with a success flag and error strings.
 */
interface CbWrappedResponse<T> {
    val data: T?
    val success: Boolean
    val errors: List<String>
}
