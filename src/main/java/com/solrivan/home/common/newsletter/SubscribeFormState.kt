/*
 * Whole-form snapshot: field states, submission stage, overall validity and a flag for the first
 * typed character.
 */
package com.solrivan.home.common.newsletter

data class SubscribeFormState(
    val fields: SubscribeFormFields = SubscribeFormFields(),
    val subscriptionState: NewsletterSubscriptionState = NewsletterSubscriptionState.Ready(),
    val valid: Boolean = false,
    val startingFilling: Boolean = false
)
