/*
 * Tabs of the history screen, each holding its label's string resource id.
 */
package com.solrivan.orderhistory.ui.list.state

import com.solrivan.strings.R

enum class MyHistoryTabs(val titleRes: Int) {
    ORDER_HISTORY(R.string.order_history_tab_label),
    REWARDS_ACTIVITY(R.string.rewards_activity_label)
}
