package com.solrivan.orderhistory.ui.list.composable

import androidx.compose.ui.tooling.preview.Preview
import com.solrivan.orderhistory.common.composable.previewOrderHistory
import com.solrivan.services.model.order.Order

/**
 * A preview on a compact phone screen.
 */
@Preview(name = "Compact", showBackground = true, widthDp = 360, heightDp = 640)
annotation class CompactPreview

/**
 * A preview on a phone-sized device.
 */
@Preview(name = "Device", showBackground = true, widthDp = 411, heightDp = 891)
annotation class CbDevicePreview

/**
 * Sample orders for the order history previews, taken from the preview order list.
 */
object Dummy {
    val orderData: List<Order> get() = previewOrderHistory
}
