/*
 * Outcome of an account deletion, set by AccountDeleteResponse from the response status code.
 */
package com.solrivan.services.model.account.delete

public enum class Status {
    FAILED,
    SUCCESS,
}
