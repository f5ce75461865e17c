package com.solrivan.services.model

/**
 * A discriminated union that encapsulates successful [value] or a [failure][exceptionOrNull].
 *
 * An instance of `CBResult<T>` represents the result of a computation that either completed normally, in which case
 * the [value] property holds its return value, or else completed exceptionally, in which case the [exceptionOrNull]
 * property is non-null and holds the exception. To distinguish between these two options use the [isSuccess] and
 * [isFailure] properties.
 */
public class CBResult<out T> @PublishedApi internal constructor(
    @PublishedApi internal val value: Any?
) {

    // discovery
    /**
     * Returns `true` if this instance represents a successfully completed computation.
     */
    public val isSuccess: Boolean get() = value !is Failure

    /**
     * Returns `true` if this instance represents a failure.
     */
    public val isFailure: Boolean get() = value is Failure

    /**
     * Returns the encapsulated value if this instance represents successful completion.
     */
    public fun getOrNull(): T? = when {
        // A success holding null also returns null, so use isSuccess to tell that apart from
        // failure.
        isFailure -> null
        else -> value as T
    } 

    /**
     * Returns the encapsulated exception if this instance represents failure.
     */
    public fun exceptionOrNull(): Throwable? = when {
        value is Failure -> value.exception
        else -> null
    }

    /**
     * Returns a string `Success(...)` or `Failure(...)` depending on the encapsulated outcome.
     */
    public override fun toString(): String = when (value) {
        is Failure -> value.toString()
        else -> "Success($value)"
    }

    /**
     * Wraps the throwable so it can share the untyped value slot with any success value; a success
     * whose value is itself a Throwable still counts as success.
     */
    internal class Failure(@JvmField val exception: Throwable) {
        /**
         * Two failures are equal when their wrapped exceptions are equal.
         */
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }

    public companion object {
        /**
         * Returns an instance that encapsulates the given [value] as successful value.
         */
        @Suppress("INAPPLICABLE_JVM_NAME")
        @JvmName("success")
        public fun <T> success(value: T): CBResult<T> =
            CBResult(value)

        /**
         * Returns an instance that encapsulates the given [exception] as failure.
         */
        @Suppress("INAPPLICABLE_JVM_NAME")
        @JvmName("failure")
        public fun <T> failure(exception: Throwable): CBResult<T> =
            CBResult(createFailure(exception))
    }
}
