/*
 * Row model for the reward selection table, with an adapter that converts the nullable pegs count
 * between Int in code and Long in storage.
 */
package com.solrivan.services.database

import app.cash.sqldelight.ColumnAdapter

data class RewardSelectionTable(
  val selectedPegs: Int?,
  val selectedRewardsList: String?,
  val recommendedRewardList: String?,
  val receivedRedeemOption: String?,
  val originallyReceivedRedeemOption: String?,
  val userDidInitiateRedemption: Boolean,
  val selectionChecked: Boolean,
  val showCustomizedRewardSelection: Boolean
) {
  class Adapter(
    val selectedPegsAdapter: ColumnAdapter<Int, Long>,
  )
}
