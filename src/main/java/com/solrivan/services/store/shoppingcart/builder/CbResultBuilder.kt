/*
 * Gathers user-facing error messages and the latest unexpected exception while a block checks
 * service results, then turns them into a cart result or a CBResult. buildCartResult and
 * buildCbResult each create a fresh CbResultBuilder, run the block on a dispatcher and judge the
 * outcome from the error list afterwards. Failed wrapped responses pass through one pipeline:
 * extract quoted service-error text, drop blank and hidden messages, rewrite product-availability
 * messages, and fall back to a generic message if nothing remains. With breakOnError set, a check
 * throws CBCircuitBreaker so the block stops at the first failed response.
 */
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
import com.solrivan.services.model.CBApiMessageHelper
import com.solrivan.services.model.loyalty.LoyaltyApiException
import com.solrivan.services.model.runCatchingCB
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val logger = logging()

/**
 * Collects error messages and the last unexpected exception while checking results.
 */
internal class CbResultBuilder(
    val errors:  MutableList<String> = mutableListOf(),
    var exception: Throwable? = null
) {
    // The greedy group means "Service Error Occurred : 'Out of stock'" yields Out of stock;
    // without a match the whole message is kept.
    private val serviceError by lazy { Regex("Service Error Occurred : '(.*)'") }
    private val itemTimeMessage by lazy { Regex("The product '(.*)' is not available at the specified time") }
    // Checked against messages after service-error extraction; any message starting with one of
    // these is dropped.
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

    // Returns the success value, or null after recording the failure: API message exceptions add
    // their own messages, any other error adds the generic message and replaces the stored
    // exception.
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
        // Adds the generic message only when no earlier error already explains the missing order.
        if (errors.isEmpty() && order == null) {
            logger.warnWithTrace("Expected order for successful response but it was null")
            errors.add("Something went wrong!")
        }
        return order
    }

    fun checkOrder(result: CBResult<Order>) = checkOrder(checkResult(result))

    fun checkCart(result: CBResult<CartOrderResponse>) =
        checkOrder(checkResponse(result))

    // A failed call is recorded by checkResult and returns null without reaching the wrapper
    // check, so breakOnError does not apply to it.
    fun <T : Any> checkResponse(result: CBResult<CbWrappedResponse<T>>, breakOnError : Boolean = false) : T? =
        checkResult(result)?.let { checkResponse(it, breakOnError) }


    // A success flag with null data also returns null but records no error.
    fun <T : Any> checkResponse(response: CbWrappedResponse<T>, breakOnError: Boolean = false) : T? =
        if (response.success ) {
            response.data
        } else {
            if (response.errors.isEmpty()) {
                logger.warnWithTrace("Expected error list for unsuccessful response but it was empty")
                errors.add("Something went wrong!")
            } else {
                // Hidden prefixes are tested on the extracted service text, and only messages that
                // survive filtering reach the availability rewrite.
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
            null
        }


    fun <T : Any> checkResponseWithRedeemWarning(response: CbWrappedResponse<T>, breakOnError: Boolean = false) : T? =
        if (response.success ) {
            response.data
        } else {
            // This redeem-calculator case discards every error collected so far, including those
            // from earlier checks, leaves only the sentinel message, and never throws
            // CBCircuitBreaker.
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
        // A message naming a product unavailable at the chosen time becomes a friendly text
        // quoting that name; other messages pass through unchanged.
        return itemTimeMessage.find(message)?.let { matchResult ->
            val name = matchResult.groupValues.getOrNull(1)
            if (name != null) {
                "Oh, Dear...\nYou\u2019ve got great taste, unfortunately $name isn\u2019t available at the time you want your order.\n" +
                        "Please remove this item or start your order over and select a different time."
            } else {
                null
            }
        } ?: message
    }

    private fun removeHiddenErrors(messages: List<String>) : List<String> {
        return messages.filter { message ->
            !message.isBlank() && hiddenErrors.none { message.startsWith(it) }
        }
    }
}


/**
 * Returns Success only if no error was recorded; any Exception escaping the block becomes the
 * generic message, and duplicate messages are removed before Failure is built.
 */
internal suspend fun buildCartResult(
    dispatcher: CoroutineDispatcher,
    block: suspend CbResultBuilder.() -> Unit
): ShoppingCartResult {
    return withContext(dispatcher) {
        val resultBuilder = CbResultBuilder()
        try {
            resultBuilder.block()
        } catch (e: Exception) {
            logger.e(e) { "Shopping cart unexpected error" }
            resultBuilder.errors.add("Something went wrong!")
            resultBuilder.exception = e
        }
        if (resultBuilder.errors.isEmpty()) {
            ShoppingCartResult.Success
        } else {
            ShoppingCartResult.Failure(resultBuilder.errors.distinct(), resultBuilder.exception)
        }
    }
}

internal suspend fun <T> buildCbResult(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    block: suspend CbResultBuilder.() -> T?
): CBResult<T> {
    return withContext(dispatcher) {
        runCatchingCB {
            val resultBuilder = CbResultBuilder()
            // CBCircuitBreaker is caught before the general Exception clause and leaves result
            // null, relying on messages recorded before it was thrown; LoyaltyApiException is
            // rethrown rather than turned into the generic message.
            val result = try {
                resultBuilder.block()
            } catch (e: CBCircuitBreaker) {
                // Swallowed; ends in the generic failure below
                null
            } catch (e: LoyaltyApiException) {
                throw e
            } catch (e: Exception) {
                logger.e(e) { "Examplecorp API unexpected error" }
                resultBuilder.errors.add("Something went wrong!")
                resultBuilder.exception = e
                null
            }

            // Recorded errors win over any returned value, so data returned after a failed check
            // still ends in an exception.
            if (resultBuilder.errors.isNotEmpty()) {
                throw CBApiMessageException(CBApiMessageHelper.updatedMessages(resultBuilder.errors), resultBuilder.exception)
            }

            // A null result with no recorded error, such as a success response with null data,
            // still ends as a generic failure.
            result
                ?: throw CBApiMessageException(listOf("Something went wrong!"), resultBuilder.exception)
        }
    }
}
