/*
 * Writes each updated CartRewardPoints value to the store's shared logger at debug level.
 */
package com.solrivan.services.store.shoppingcart

import com.solrivan.services.store.shoppingcart.model.CartRewardPoints

internal class RewardPointsUpdateLogger {
    suspend operator fun invoke(points: CartRewardPoints) {
        ShoppingCartStoreImpl.logger.debug { "Updated reward points $points" }
    }
}
