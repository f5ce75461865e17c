package com.solrivan.checkout.common

import com.solrivan.checkout.common.form.payment.PaymentFormState
import kotlinx.coroutines.flow.FlowCollector

class PaymentFormStateCollector(private val viewModel: CheckoutViewModel) : FlowCollector<PaymentFormState> {
    override suspend fun emit(value: PaymentFormState) {
        // Logs form start only while startingFillingForm is set. Every state still replaces
        // paymentFormState, with the form's state as it stands when the update runs: states
        // handed on from other threads reach setState out of order.
        if (value.startingFillingForm) {
            viewModel.analytics.logFormStart("Payment Form",null)
        }
        viewModel.setState {
            copy(
                paymentFormState = viewModel.paymentFormValidator.state.value
            )
        }
    }
}
