package com.solrivan.services.store.shoppingcart

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDateTime

/** A flow collector that passes on only non-null values and drops nulls. */
class EarliestReadyTimeNotNullCollector(
    private val collector: FlowCollector<LocalDateTime>,
) : FlowCollector<LocalDateTime?> {
    override suspend fun emit(value: LocalDateTime?) {
        // A null is dropped rather than forwarded, so downstream never sees a cleared value.
        if (value != null) collector.emit(value)
    }
}
