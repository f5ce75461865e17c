package com.solrivan.orderhistory.ui.detail.composable

import com.solrivan.orderhistory.common.composable.previewOrderHistory
import com.solrivan.services.model.order.Order

/**
 * Sample orders for the order detail previews, taken from the preview order list.
 */
object CbDeliveryOrderSample {
    val isFoxyWingsDelivered: Order get() = previewOrderHistory.first()
}
