package com.solrivan.services.store.shoppingcart

import com.solrivan.services.store.shoppingcart.builder.CbResultBuilder

/**
 * Holds no state, so every instance behaves the same.
 */
private class RetryOnRewardSelectionErrorHandler {
    suspend operator fun invoke(builder: CbResultBuilder) {
        // Intentionally does nothing with the builder.
    }
}
