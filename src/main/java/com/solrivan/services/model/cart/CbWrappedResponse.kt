/*
 * Describes a response carrying optional data, a success flag and error messages.
 */
package com.solrivan.services.model.cart

interface CbWrappedResponse<out T> {
    val data: T?
    val success: Boolean
    val errors: List<String>
}
