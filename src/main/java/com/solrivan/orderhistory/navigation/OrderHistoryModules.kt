package com.solrivan.orderhistory.navigation

import com.solrivan.orderhistory.common.orderHistoryCommonModule
import com.solrivan.orderhistory.ui.detail.orderHistoryDetailModule

/**
 * Order History Module exposed for the app to load
 */
val orderHistoryModules =
    arrayOf(
        orderHistoryCommonModule,
        orderHistoryDetailModule,
    )
