/*
 * A three-state load result. Loading and Failure use Nothing, so they fit any LoadingStatus<T>,
 * and Success requires a non-null value.
 */
package com.solrivan.domain.entities

sealed interface LoadingStatus<out T> {
    data object Loading : LoadingStatus<Nothing>
    data class Success<out T : Any>(val value: T) : LoadingStatus<T>
    data class Failure(val message: String? = null, val cause: Throwable? = null) :
        LoadingStatus<Nothing>
}
