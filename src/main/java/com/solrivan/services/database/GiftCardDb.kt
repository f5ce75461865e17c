/*
 * Contract for storing or clearing the current gift card and observing its changes.
 */
package com.solrivan.services.database

import com.solrivan.services.store.giftcard.model.GiftCardState
import kotlinx.coroutines.flow.Flow

interface GiftCardDb {
    fun observeGiftCard(): Flow<GiftCardState?>

    fun setGiftCard(giftCard: GiftCardState?)
}
