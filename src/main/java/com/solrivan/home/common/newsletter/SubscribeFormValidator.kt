/*
 * Contract exposing form state as a StateFlow and accepting field edits and submission-stage
 * updates; FORM_NAME labels the form.
 */
package com.solrivan.home.common.newsletter

import kotlinx.coroutines.flow.StateFlow

interface SubscribeFormValidator {
    val state: StateFlow<SubscribeFormState>
    fun updateSubscriptionState(subscriptionState: NewsletterSubscriptionState)
    fun onFieldValueChanged(field: SubscribeFormField, value: String)
    companion object {
        const val FORM_NAME = "Newsletter"
    }
}
