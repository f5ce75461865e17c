/*
 * Turns an order's lead-time estimate into a minute range held in home state.
 */
package com.solrivan.home.common

import com.solrivan.services.model.order.Order

internal fun HomeViewModel.collectOrder(order: Order?) {
    val leadTimeMinutes = order?.delivery?.leadTimeEstimateMinutes
    // An estimate of 20 gives 20 to 25; no order or delivery leaves both null.
    val maxLeadTimeMinutes = order?.delivery?.run { leadTimeEstimateMinutes!! + 5 }
    setState { copy(leadTimeMinutesMin = leadTimeMinutes, leadTimeMinutesMax = maxLeadTimeMinutes) }
}
