package com.solrivan.services.model

/**
 * Creates an instance of internal marker [CBResult.Failure] class.
 */
@PublishedApi
internal fun createFailure(exception: Throwable): Any =
    CBResult.Failure(exception)

/**
 * Throws exception if the result is failure.
 */
@PublishedApi
internal fun CBResult<*>.throwOnFailure() {
    // Rethrows the stored exception itself rather than a wrapper, so the caller sees its own type
    // and stack trace.
    if (value is CBResult.Failure) throw value.exception
}

/**
 * Calls the specified function [block] and returns its encapsulated result if invocation was successful,
 * catching any [Throwable] exception that was thrown from the [block] function execution and encapsulating it
 * as a failure.
 */
public suspend fun <R> runCatchingCB(block: suspend () -> R): CBResult<R> {
    return try {
        // Errors as well as exceptions thrown by block become a failure; nothing thrown escapes
        // this call.
        CBResult.success(block())
    } catch (e: Throwable) {
        CBResult.failure(e)
    }
}

/**
 * Calls the specified function [block] with `this` value as its receiver and returns its encapsulated result
 * if invocation was successful, catching any [Throwable] exception that was thrown from the [block]
 * function execution and encapsulating it as a failure.
 */
public suspend fun <T, R> T.runCatchingCB(block: suspend T.() -> R): CBResult<R> {
    // Same as the plain variant, with the receiver available as this inside block.
    return try {
        CBResult.success(block())
    } catch (e: Throwable) {
        CBResult.failure(e)
    }
}

/**
 * Returns the encapsulated value if this instance represents [success][CBResult.isSuccess] or throws the encapsulated
 * [Throwable] exception if it is [failure][CBResult.isFailure].
 *
 * This function is intended for cases where its failure represents
 * a programming error, a invalid state, or an unrecoverable state of the program.
 */
public fun <T> CBResult<T>.getOrThrow(): T {
    throwOnFailure()
    // Reached only on success, because throwOnFailure returned, so this cast never sees a Failure.
    return value as T
}


/**
 * Returns the encapsulated value if this instance represents [success][CBResult.isSuccess] or the
 * result of [onFailure] function for the encapsulated [Throwable] exception if it is [failure][CBResult.isFailure].
 *
 * Note, that this function rethrows any [Throwable] exception thrown by [onFailure] function.
 */
public inline fun <R, T : R> CBResult<T>.getOrElse(onFailure: (exception: Throwable) -> R): R {
    return when (val exception = exceptionOrNull()) {
        // A null exception means success, so value holds a T, which the bound makes an R.
        null -> value as R
        else -> onFailure(exception)
    }
}

/**
 * Returns the encapsulated value if this instance represents [success][CBResult.isSuccess] or the
 * [defaultValue] if it is [failure][CBResult.isFailure].
 *
 * This function is a shorthand for `getOrElse { defaultValue }` (see [getOrElse]).
 */
public inline fun <R, T : R> CBResult<T>.getOrDefault(defaultValue: R): R {
    // Unlike getOrElse, the default is evaluated by the caller even when the result succeeds.
    return if (isFailure) defaultValue else value as R
}

/**
 * Returns the result of [onSuccess] for the encapsulated value if this instance represents [success][CBResult.isSuccess]
 * or the result of [onFailure] function for the encapsulated [Throwable] exception if it is [failure][CBResult.isFailure].
 *
 * Note, that this function rethrows any [Throwable] exception thrown by [onSuccess] function.
 *
 * This function is a shorthand for `CBResult.map(onSuccess).getOrElse(onFailure)` (see [map] and [getOrElse]).
 */
public inline fun <R, T> CBResult<T>.fold(
    onSuccess: (value: T) -> R,
    onFailure: (exception: Throwable) -> R
): R {
    return when (val exception = exceptionOrNull()) {
        // A success holding null still goes to onSuccess, because only a Failure yields an
        // exception.
        null -> onSuccess(value as T)
        else -> onFailure(exception)
    }
}

// transformation

/**
 * Returns the encapsulated result of the given [transform] function applied to the encapsulated value
 * if this instance represents [success][CBResult.isSuccess] or the
 * original encapsulated [Throwable] exception if it is [failure][CBResult.isFailure].
 *
 * Note, that this function rethrows any [Throwable] exception thrown by [transform] function.
 * See [mapCatching] for an alternative that encapsulates exceptions.
 */
public inline fun <R, T> CBResult<T>.map(transform: (value: T) -> R): CBResult<R> {
    // A failure keeps the same Failure object, so its exception carries over and only the type
    // parameter changes.
    return when {
        isSuccess -> CBResult.success(transform(value as T))
        else -> CBResult(value)
    }
}


/**
 * Returns the encapsulated result of the given [transform] function applied to the encapsulated value
 * if this instance represents [success][CBResult.isSuccess] or the
 * original encapsulated [Throwable] exception if it is [failure][CBResult.isFailure].
 *
 * This function catches any [Throwable] exception thrown by [transform] function and encapsulates it as a failure.
 * See [map] for an alternative that rethrows exceptions from `transform` function.
 */
public suspend fun <R, T> CBResult<T>.mapCatching(transform: (value: T) -> R): CBResult<R> {
    // This is suspend only because runCatchingCB is; transform itself cannot suspend.
    return when {
        isSuccess -> runCatchingCB {  transform(value as T) }
        else -> CBResult(value)
    }
}

/**
 * Returns the encapsulated result of the given [transform] function applied to the encapsulated [Throwable] exception
 * if this instance represents [failure][CBResult.isFailure] or the
 * original encapsulated value if it is [success][CBResult.isSuccess].
 *
 * Note, that this function rethrows any [Throwable] exception thrown by [transform] function.
 * See [recoverCatching] for an alternative that encapsulates exceptions.
 */
public inline fun <R, T : R> CBResult<T>.recover(transform: (exception: Throwable) -> R): CBResult<R> {
    // The success instance is returned as is, since the covariant CBResult<T> already serves as
    // CBResult<R>.
    return when (val exception = exceptionOrNull()) {
        null -> this
        else -> CBResult.success(transform(exception))
    }
}

/**
 * Returns the encapsulated result of the given [transform] function applied to the encapsulated [Throwable] exception
 * if this instance represents [failure][CBResult.isFailure] or the
 * original encapsulated value if it is [success][CBResult.isSuccess].
 *
 * This function catches any [Throwable] exception thrown by [transform] function and encapsulates it as a failure.
 * See [recover] for an alternative that rethrows exceptions.
 */
public suspend fun <R, T : R> CBResult<T>.recoverCatching(transform: (exception: Throwable) -> R): CBResult<R> {
    // If transform throws, the new exception becomes the failure and the original exception is
    // dropped.
    return when (val exception = exceptionOrNull()) {
        null -> this
        else -> runCatchingCB { transform(exception) }
    }
}

// "peek" onto value/exception and pipe

/**
 * Performs the given [action] on the encapsulated [Throwable] exception if this instance represents [failure][CBResult.isFailure].
 * Returns the original `CBResult` unchanged.
 */
@Suppress("UNCHECKED_CAST")
public inline fun <T> CBResult<T>.onFailure(action: (exception: Throwable) -> Unit): CBResult<T> {
    // Returning this lets onSuccess and onFailure be chained on the same result.
    exceptionOrNull()?.let { action(it) }
    return this
}

/**
 * Performs the given [action] on the encapsulated value if this instance represents [success][CBResult.isSuccess].
 * Returns the original `CBResult` unchanged.
 */
@Suppress("UNCHECKED_CAST")
public inline fun <T> CBResult<T>.onSuccess(action: (value: T) -> Unit): CBResult<T> {
    // A success holding null still runs action, since isSuccess only checks for a Failure.
    if (isSuccess) action(value as T)
    return this
}
