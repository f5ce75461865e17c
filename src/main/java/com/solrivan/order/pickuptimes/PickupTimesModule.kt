/*
 * Registers PickupTimesViewModel with Koin so its constructor dependencies are injected.
 */
package com.solrivan.order.pickuptimes

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val pickupTimesModule: Module
	get() = module {
		viewModelOf(::PickupTimesViewModel)
	}
