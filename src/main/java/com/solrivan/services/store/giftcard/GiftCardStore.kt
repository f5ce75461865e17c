/*
 * Declares a gift card store that publishes display state as a Flow and accepts a configuration
 * plus gift card application parameters, which may be null.
 */
package com.solrivan.services.store.giftcard

import com.solrivan.services.store.giftcard.model.ApplyGiftCardParams
import com.solrivan.services.store.giftcard.model.GiftCardConfig
import com.solrivan.services.store.giftcard.model.GiftCardDisplayState
import kotlinx.coroutines.flow.Flow

interface GiftCardStore {
    val giftCardDisplayState: Flow<GiftCardDisplayState>

    fun setGiftCardConfig(config: GiftCardConfig)
    fun applyGiftCard(params: ApplyGiftCardParams?)
}
