/*
 * Stores each payment form state in the view model. Whenever the state's startingFillingForm flag
 * is set, it first logs a form-start analytics event.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.form.payment.PaymentFormState
import kotlinx.coroutines.flow.FlowCollector

class PaymentFormStateCollector(private val viewModel: CheckoutViewModel) : FlowCollector<PaymentFormState> {
    override suspend fun emit(value: PaymentFormState) {
        if (value.startingFillingForm) {
            viewModel.analytics.logFormStart("Payment Form",null)
        }
        viewModel.setState {
            copy(
                paymentFormState = value
            )
        }
    }
}
