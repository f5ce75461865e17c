package com.solrivan.services.model

/**
 * Exception container for API error messages.
 */
class CBApiMessageException(
    val messageList: List<String>,
    caused: Throwable? = null
) : Exception(caused) {

    /** The error as a human-readable string */
    override val message: String?
        get() = messageList.joinToString("\n").ifEmpty { null }

}
