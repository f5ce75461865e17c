/*
 * Gathers the Koin modules for the order-start flow into an array. The getter builds a new array
 * on every read.
 */
package com.solrivan.order.start.graph

import com.solrivan.order.start.common.orderStartCommonModule
import com.solrivan.order.start.location.orderLocationModule
import com.solrivan.order.start.ordertype.orderTypeModule
import org.koin.core.module.Module

val orderStartModules: Array<Module> get() {
    return arrayOf(
        orderStartCommonModule,
        orderLocationModule,
        orderTypeModule
    )
}
