/*
 * Wraps the SQL statements for the reward selection table on a SqlDriver and inherits transaction
 * support from TransacterImpl. getSummary builds a query that reads one row and hands its columns
 * to a mapper supplied by the caller, converting the stored pegs value from Long to Int through
 * the table adapter. setSummary and deleteSummary run their writes and then notify listeners on
 * RewardSelectionTable, so live getSummary queries run again after each change.
 */
package com.solrivan.services.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

class RewardSelectionQueries(
  driver: SqlDriver,
  private val RewardSelectionTableAdapter: RewardSelectionTable.Adapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 7 in SELECT order. The three boolean columns are unwrapped
   * with !!, so a null in any of them throws before the mapper is called. With no ORDER BY, LIMIT
   * 1 returns whichever row the database yields first.
   */
  fun <T : Any> getSummary(mapper: (
    selectedPegs: Int?,
    selectedRewardsList: String?,
    recommendedRewardList: String?,
    receivedRedeemOption: String?,
    originallyReceivedRedeemOption: String?,
    userDidInitiateRedemption: Boolean,
    selectionChecked: Boolean,
    showCustomizedRewardSelection: Boolean,
  ) -> T): Query<T> = Query(2_077_179_230, arrayOf("RewardSelectionTable"), driver, "RewardSelection.sq",
      "getSummary",
      "SELECT RewardSelectionTable.selectedPegs, RewardSelectionTable.selectedRewardsList, RewardSelectionTable.recommendedRewardList, RewardSelectionTable.receivedRedeemOption, RewardSelectionTable.originallyReceivedRedeemOption, RewardSelectionTable.userDidInitiateRedemption, RewardSelectionTable.selectionChecked, RewardSelectionTable.showCustomizedRewardSelection FROM RewardSelectionTable LIMIT 1") { cursor ->
    mapper(
      cursor.getLong(0)?.let { RewardSelectionTableAdapter.selectedPegsAdapter.decode(it) },
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!
    )
  }

  /**
   * This overload maps each row directly into the RewardSelectionTable data class.
   */
  fun getSummary(): Query<RewardSelectionTable> = getSummary { selectedPegs, selectedRewardsList,
      recommendedRewardList, receivedRedeemOption, originallyReceivedRedeemOption,
      userDidInitiateRedemption, selectionChecked, showCustomizedRewardSelection ->
    RewardSelectionTable(
      selectedPegs,
      selectedRewardsList,
      recommendedRewardList,
      receivedRedeemOption,
      originallyReceivedRedeemOption,
      userDidInitiateRedemption,
      selectionChecked,
      showCustomizedRewardSelection
    )
  }

  fun setSummary(
    selectedPegs: Int?,
    selectedRewardsList: String?,
    recommendedRewardList: String?,
    receivedRedeemOption: String?,
    originallyReceivedRedeemOption: String?,
    userDidInitiateRedemption: Boolean,
    selectionChecked: Boolean,
    showCustomizedRewardSelection: Boolean,
  ): QueryResult<Long> {
    // The final 8 is the number of parameters, and bind indices 0 to 7 follow the INSERT column
    // list.
    val result = driver.execute(-280_982_830, """
        |INSERT INTO RewardSelectionTable(selectedPegs, selectedRewardsList, recommendedRewardList, receivedRedeemOption, originallyReceivedRedeemOption, userDidInitiateRedemption, selectionChecked, showCustomizedRewardSelection)
        |VALUES(?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 8) {
          // A null pegs value binds as SQL NULL; any other value is converted to Long by the
          // adapter.
          bindLong(0, selectedPegs?.let { RewardSelectionTableAdapter.selectedPegsAdapter.encode(it) })
          bindString(1, selectedRewardsList)
          bindString(2, recommendedRewardList)
          bindString(3, receivedRedeemOption)
          bindString(4, originallyReceivedRedeemOption)
          bindBoolean(5, userDidInitiateRedemption)
          bindBoolean(6, selectionChecked)
          bindBoolean(7, showCustomizedRewardSelection)
        }
    // Without this notification, queries listening on RewardSelectionTable would keep their old
    // results.
    notifyQueries(-280_982_830) { emit ->
      emit("RewardSelectionTable")
    }
    return result
  }

  fun deleteSummary(): QueryResult<Long> {
    // Removes every row, and the 0 means the statement has no bound parameters.
    val result = driver.execute(-2_091_365_683, """DELETE FROM RewardSelectionTable""", 0)
    notifyQueries(-2_091_365_683) { emit ->
      emit("RewardSelectionTable")
    }
    return result
  }
}
