/*
 * Keeps one gift card in the SQLDelight table and exposes it as a flow that re-queries and maps
 * rows into GiftCardState whenever the table changes.
 */
package com.solrivan.services.database

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.solrivan.services.store.giftcard.model.GiftCardState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

class GiftCardDbImpl(
    database: CbDatabase
) : GiftCardDb {
    private val query = database.giftCardTableQueries

    override fun setGiftCard(giftCard: GiftCardState?) {
        // Delete and insert share a transaction so observers are notified once, after commit; null
        // just leaves the table empty.
        query.transaction {
            query.deleteGiftCard()
            if (giftCard != null) {
                query.setGiftCard(
                    cardNumber = giftCard.cardNumber,
                    pin = giftCard.pin,
                    availableValue = giftCard.availableValue
                )
            }
        }
    }

    /**
     * Runs on Dispatchers.IO and emits null while no row is stored.
     */
    override fun observeGiftCard(): Flow<GiftCardState?> =
        query
            .getGiftCard(mapper = ::mapToModel)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)

    private fun mapToModel(
        cardNumber: String,
        pin: String,
        availableValue: Double
    ): GiftCardState =
        GiftCardState(
            cardNumber = cardNumber,
            pin = pin,
            availableValue = availableValue
        )
}
