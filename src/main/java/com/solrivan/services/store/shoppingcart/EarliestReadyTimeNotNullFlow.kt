package com.solrivan.services.store.shoppingcart

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDateTime

/**
 * A lightweight flow wrapper that passes on only the non-null values of the source flow.
 */
class EarliestReadyTimeNotNullFlow(
    private val source: Flow<LocalDateTime?>,
) : Flow<LocalDateTime> {
    /**
     * Every call collects the source afresh; nothing is cached or shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<LocalDateTime>) =
        source.collect(EarliestReadyTimeNotNullCollector(collector))
}
