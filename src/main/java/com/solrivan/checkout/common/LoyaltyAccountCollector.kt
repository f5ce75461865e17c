/*
 * Applies each emitted loyalty account to checkout: it stores the account, or null, in view model
 * state. It then prefills the contact form by dispatching one field-change event for each non-null
 * first name, last name, email and mobile phone.
 */
package com.solrivan.checkout.common

import com.solrivan.checkout.common.form.contact.ContactFormField
import com.solrivan.checkout.common.state.CheckoutEvent
import com.solrivan.services.model.loyalty.LoyaltyAccount
import kotlinx.coroutines.flow.FlowCollector

class LoyaltyAccountCollector(private val viewModel: CheckoutViewModel) :
    FlowCollector<LoyaltyAccount?> {

    override suspend fun emit(loyaltyAccount: LoyaltyAccount?) {
        // This runs before the dispatches, so the account is stored even when it is null and no
        // fields are prefilled.
        viewModel.setState {
            copy(
                loyaltyAccount = loyaltyAccount,
            )
        }

        // A null account or a null field skips that event and leaves that form field as it was.
        loyaltyAccount?.firstName?.let {
            viewModel.dispatch(
                CheckoutEvent.ContactFormFieldChange(
                    field = ContactFormField.FIRST_NAME,
                    value = it
                )
            )
        }

        loyaltyAccount?.lastName?.let {
            viewModel.dispatch(
                CheckoutEvent.ContactFormFieldChange(
                    field = ContactFormField.LAST_NAME,
                    value = it
                )
            )
        }

        loyaltyAccount?.email?.let {
            viewModel.dispatch(
                CheckoutEvent.ContactFormFieldChange(
                    field = ContactFormField.EMAIL_ADDRESS,
                    value = it
                )
            )
        }

        loyaltyAccount?.mobilePhone?.let {
            viewModel.dispatch(
                CheckoutEvent.ContactFormFieldChange(
                    field = ContactFormField.PHONE_NUMBER,
                    value = it
                )
            )
        }
    }
}
