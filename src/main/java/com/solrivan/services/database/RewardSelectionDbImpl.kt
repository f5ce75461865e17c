/*
 * Keeps one reward selection summary in a local database, storing plain fields directly and the
 * reward lists and redeem options as JSON text. The summary property sends reads to readSummary
 * and writes to writeSummary. A write deletes the old row and inserts the new one inside a single
 * transaction, so at most one row exists. A read maps that row back through mapToModel, where
 * safeDecode turns each JSON column into its model type.
 */
package com.solrivan.services.database

import com.solrivan.services.model.cart.RedeemableReward
import com.solrivan.services.model.cart.RewardSelection
import com.solrivan.services.model.loyalty.LoyaltyRedeemCalculatorOption
import com.diamondedge.logging.logging
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class RewardSelectionDbImpl(
    database: CbDatabase,
    private val json: Json,
) : RewardSelectionDb {

    companion object {
        private val logger = logging()
    }
    /**
     * Generated query wrapper, which also supplies the transaction used by writeSummary.
     */
    private val query = database.rewardSelectionQueries

    /**
     * Assigning null clears the stored summary, and reading gives null when no row is stored.
     */
    override var summary: RewardSelection?
        get() = readSummary()
        set(value) = writeSummary(value)

    private fun writeSummary(rewardSelection: RewardSelection?) {
        // The delete and insert commit together, so the table ends with at most one row.
        query.transaction {
            query.deleteSummary()
            // Encoding a null list or option gives the JSON text null, which safeDecode reads back
            // as null.
            val selectedRewards = Json.encodeToString(rewardSelection?.selectedRewards)
            val recommendedRewards = Json.encodeToString(rewardSelection?.recommendedRewards)
            val selectedRedeemOption = Json.encodeToString(rewardSelection?.selectedRedeemOption)
            val originallySelectedRedeemOption = Json.encodeToString(rewardSelection?.originallySelectedRedeemOption)
            // A null selection only clears the stored summary.
            if (rewardSelection != null) {
                query.setSummary(
                    rewardSelection.selectedPegs,
                    selectedRewards,
                    recommendedRewards,
                    selectedRedeemOption,
                    originallySelectedRedeemOption,
                    rewardSelection.userDidInitiateRedemption,
                    rewardSelection.selectionChecked,
                    rewardSelection.showCustomizedRewardSelection
                )
            }
        }
    }

    private fun readSummary(): RewardSelection? {
        // getSummary reads at most one row, and executeAsOneOrNull gives null when the table is
        // empty.
        return query.getSummary(::mapToModel).executeAsOneOrNull()
    }

    /**
     * The parameter order matches the column order getSummary passes to its mapper, so this
     * function can be passed as a reference.
     */
    fun mapToModel(
        selectedPegs: Int?,
        selectedRewardsList: String?,
        recommendedRewardList: String?,
        receivedRedeemOption: String?,
        originallyReceivedRedeemOption: String?,
        userDidInitiateRedemption: kotlin.Boolean,
        selectionChecked: kotlin.Boolean,
        showCustomizedRewardSelection: kotlin.Boolean
    ): RewardSelection {
        // Each JSON field is decoded on its own, so a bad value empties only that field.
        val selectedRewards = safeDecode<List<RedeemableReward>?>(selectedRewardsList)
        val recommendedRewards = safeDecode<List<RedeemableReward>?>(recommendedRewardList)
        val selectedRedeemOption = safeDecode<LoyaltyRedeemCalculatorOption?>(receivedRedeemOption)
        val originallySelectedRedeemOption = safeDecode<LoyaltyRedeemCalculatorOption?>(originallyReceivedRedeemOption)

        return RewardSelection(
            selectedPegs = selectedPegs,
            selectedRewards = selectedRewards,
            recommendedRewards = recommendedRewards,
            selectedRedeemOption = selectedRedeemOption,
            originallySelectedRedeemOption = originallySelectedRedeemOption,
            userDidInitiateRedemption = userDidInitiateRedemption,
            selectionChecked = selectionChecked,
            showCustomizedRewardSelection = showCustomizedRewardSelection,
        )
    }

    /**
     * T is reified so decodeFromString can resolve its serializer at each call site. Null input
     * returns null without decoding, and a decoding exception is logged and also gives null.
     */
    private inline fun <reified T> safeDecode(jsonString: String?): T? {
        return try {
            jsonString?.let { json.decodeFromString<T>(it) }
        } catch (e: Exception) {
            logger.e(e) { "Failed to decode saved reward selection field" }
            null
        }
    }
}
