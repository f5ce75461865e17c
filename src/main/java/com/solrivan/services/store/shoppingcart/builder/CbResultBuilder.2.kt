package com.solrivan.services.store.shoppingcart.builder

import com.solrivan.services.model.CBApiMessageException
import com.solrivan.services.model.CBApiMessageHelper
import com.solrivan.services.model.CBCircuitBreaker
import com.solrivan.services.model.CBResult
import com.solrivan.services.model.loyalty.LoyaltyApiException
import com.solrivan.services.model.runCatchingCB
import com.solrivan.services.store.shoppingcart.ShoppingCartResult
import com.diamondedge.logging.logging
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val logger = logging()

internal suspend fun buildCartResult(
    dispatcher: CoroutineDispatcher,
    block: suspend CbResultBuilder.() -> Unit
): ShoppingCartResult {
    // Runs on the given dispatcher; any Exception from the block becomes a Failure instead of
    // propagating.
    return withContext(dispatcher) {
        val resultBuilder = CbResultBuilder()
        try {
            resultBuilder.block()
        } catch (e: Exception) {
            logger.e(e) { "Shopping cart unexpected error" }
            resultBuilder.errors.add("Something went wrong!")
            resultBuilder.exception = e
        }
        // Errors the block adds itself also give Failure, even without an exception; distinct()
        // drops repeated messages, keeping first order.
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
            val result = try {
                resultBuilder.block()
            } catch (e: CBCircuitBreaker) {
                // Swallowed; ends in the generic failure below
                null
            } catch (e: LoyaltyApiException) {
                // Rethrown unchanged so it reaches runCatchingCB instead of becoming the generic
                // message.
                throw e
            } catch (e: Exception) {
                logger.e(e) { "Examplecorp API unexpected error" }
                resultBuilder.errors.add("Something went wrong!")
                resultBuilder.exception = e
                null
            }

            // Recorded errors win over a returned value: a non-null result is dropped if any error
            // was added.
            if (resultBuilder.errors.isNotEmpty()) {
                throw CBApiMessageException(CBApiMessageHelper.updatedMessages(resultBuilder.errors), resultBuilder.exception)
            }

            // Reached with null after a circuit breaker, or when the block returned null without
            // adding errors.
            result
                ?: throw CBApiMessageException(listOf("Something went wrong!"), resultBuilder.exception)
        }
    }
}
