/*
 * Copies each order's delivery lead time estimate into view model state as a minimum and maximum
 * range.
 */
package com.solrivan.menu.order.common

import com.solrivan.services.model.order.Order

class OrderCollector(
    private val viewModel: MenuOrderViewModel
) {
    suspend operator fun invoke(order: Order?) {
        viewModel.setState {
            // A null order, missing delivery or missing estimate sets both bounds to null; an
            // estimate of 20 gives 20 to 25.
            copy(
                leadTimeMinutesMin = order?.delivery?.leadTimeEstimateMinutes,
                // lead time plus a 5 minute buffer
                leadTimeMinutesMax = order?.delivery?.leadTimeEstimateMinutes?.plus(
                    5
                )
            )
        }
    }

}
