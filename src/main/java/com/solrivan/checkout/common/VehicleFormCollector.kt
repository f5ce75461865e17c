/*
 * Receives vehicle form states and stores every one in the view model state, first logging a
 * form-start analytics event when a state marks the start of filling.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.form.vehicle.VehicleFormState
import kotlinx.coroutines.flow.FlowCollector

class VehicleFormCollector<T>(
    val viewModel: CheckoutViewModel
) : FlowCollector<VehicleFormState> {

    override suspend fun emit(value: VehicleFormState) {
        if (value.startingFillingForm) {
            viewModel.analytics.logFormStart("Vehicle Form", null)
        }
        viewModel.setState {
            copy(vehicleFormState = value)
        }
    }
}
