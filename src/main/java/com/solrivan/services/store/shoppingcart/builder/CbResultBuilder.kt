package com.solrivan.services.store.shoppingcart.builder

import com.solrivan.services.entities.loyalty.response.redeemcalculator.LoyaltyRedeemCalculatorResponseDto
import com.solrivan.services.extensions.warnWithTrace
import com.solrivan.services.model.CBApiMessageException
import com.solrivan.services.model.CBCircuitBreaker
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.onFailure
import com.solrivan.services.model.onSuccess
import com.solrivan.services.model.cart.CartOrderResponse
import com.solrivan.services.model.cart.CbWrappedResponse
import com.solrivan.services.model.order.Order
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.diamondedge.logging.logging
import kotlin.text.Regex

private val logger = logging()

/**
 * Collects error messages and the last unexpected exception while checking results.
 */
internal class CbResultBuilder(
    val errors:  MutableList<String> = mutableListOf(),
    var exception: Throwable? = null
) {
    // Compiled on first use and then reused for every message this builder parses.
    private val serviceError by lazy { Regex("Service Error Occurred : '(.*)'") }
    private val itemTimeMessage by lazy { Regex("The product '(.*)' is not available at the specified time") }
    // Messages starting with any of these prefixes are dropped before they reach errors.
    private val hiddenErrors by lazy {
        listOf(
            "Service.ShoppingCartService.RequestError",
            "SQL" // database errors are hidden
        )
    }

    fun checkResult(result: ShoppingCartResult) {
        if (result is ShoppingCartResult.Failure) {
            errors.addAll(result.messages)
        }
    }

    // Returns null on any failure. Errors accumulate across calls, and exception keeps only the
    // latest non-API failure.
    fun <T> checkResult(result: CBResult<T>) : T? {
        var value : T? = null
        result.onSuccess { result ->
            value = result
        }.onFailure { e ->
            logger.error(e) { "Unexpected failure" }
            when (e) {
                is CBApiMessageException -> {
                    errors.addAll(e.messageList)
                }
                else -> {
                    errors.add("Something went wrong!")
                    exception = e
                }
            }
        }
        return value
    }
    @Suppress("unused")
    fun checkOrder(order: Order?): Order? {
        // A null order is flagged only when no error is recorded yet, so an earlier failure does
        // not get a second generic message.
        if (errors.isEmpty() && order == null) {
            logger.warnWithTrace("Expected order for successful response but it was null")
            errors.add("Something went wrong!")
        }
        return order
    }

    fun checkOrder(result: CBResult<Order>) = checkOrder(checkResult(result))

    fun checkCart(result: CBResult<CartOrderResponse>) =
        checkOrder(checkResponse(result))

    fun <T : Any> checkResponse(result: CBResult<CbWrappedResponse<T>>, breakOnError : Boolean = false) : T? =
        checkResult(result)?.let { checkResponse(it, breakOnError) }


    // Order is extraction, then hiding, then rewriting. Hidden prefixes must be checked on the
    // unwrapped message, and the time check sees only messages that survived.
    fun <T : Any> checkResponse(response: CbWrappedResponse<T>, breakOnError: Boolean = false) : T? =
        if (response.success ) {
            response.data
        } else {
            if (response.errors.isEmpty()) {
                logger.warnWithTrace("Expected error list for unsuccessful response but it was empty")
                errors.add("Something went wrong!")
            } else {
                parseAndPrayErrorMessages(
                    removeHiddenErrors(
                        extractServiceMessages(response.errors)
                    )
                ).ifEmpty {
                    //error list not empty but the error messages only contains blanks or other hidden errors
                    listOf("Something went wrong!")
                }.also {
                    errors.addAll(it)
                }
            }
            // Errors are recorded before throwing, so the caller that catches CBCircuitBreaker can
            // still read them.
            if (breakOnError) throw CBCircuitBreaker
            null
        }


    fun <T : Any> checkResponseWithRedeemWarning(response: CbWrappedResponse<T>, breakOnError: Boolean = false) : T? =
        if (response.success ) {
            response.data
        } else {
            // This exact redeem error wipes every error collected so far and leaves only the
            // marker string, without throwing even when breakOnError is set.
            if (response is LoyaltyRedeemCalculatorResponseDto &&
                response.errorDetails?.firstOrNull()?.reason == "REDEEM:ERROR" &&
                response.errorDetails?.firstOrNull()?.code == 200) {
                errors.clear()
                errors.add("IGNORE_POINTS_WARNING_ERROR_MESSAGE")
            } else {
                if (response.errors.isEmpty()) {
                    logger.warnWithTrace("Expected error list for unsuccessful response but it was empty")
                    errors.add("Something went wrong!")
                } else {
                    parseAndPrayErrorMessages(
                        removeHiddenErrors(
                            extractServiceMessages(response.errors)
                        )
                    ).ifEmpty {
                        //error list not empty but the error messages only contains blanks or other hidden errors
                        listOf("Something went wrong!")
                    }.also {
                        errors.addAll(it)
                    }
                }
                if (breakOnError) throw CBCircuitBreaker
            }
            null
        }

    private fun extractServiceMessages(messages: List<String>): List<String> {
        return messages.map { message ->
            parseServiceError(message)
        }
    }

    private fun parseServiceError(message: String) : String {
        // "Service Error Occurred : 'Out of stock'" becomes "Out of stock"; messages without that
        // wrapper pass through unchanged.
        return serviceError.find(message)?.let { matchResult ->
            matchResult.groupValues.getOrNull(1)
        } ?: message
    }

    private fun parseAndPrayErrorMessages(messages: List<String>): List<String> {
        return messages.map { message ->
            parseAndPrayErrorMessage(message)
        }
    }

    private fun parseAndPrayErrorMessage(message: String) : String {
        return itemTimeMessage.find(message)?.let { matchResult ->
            val name = matchResult.groupValues.getOrNull(1)
            // Falls back to the original message when the group is absent.
            if (name != null) {
                "Oh, Dear...\nYou\u2019ve got great taste, unfortunately $name isn\u2019t available at the time you want your order.\n" +
                        "Please remove this item or start your order over and select a different time."
            } else {
                null
            }
        } ?: message
    }

    private fun removeHiddenErrors(messages: List<String>) : List<String> {
        // Prefix matching is case-sensitive, and blank or whitespace-only messages are always
        // removed.
        return messages.filter { message ->
            !message.isBlank() && hiddenErrors.none { message.startsWith(it) }
        }
    }
}
