/*
 * Models the newsletter flow's stages: ready (with error messages), processing, subscribed and
 * thank-you.
 */
package com.solrivan.home.common.newsletter

sealed class NewsletterSubscriptionState {
    data class Ready(val errors: List<String> = emptyList()) : NewsletterSubscriptionState()
    object Processing : NewsletterSubscriptionState()
    object Subscribed : NewsletterSubscriptionState()
    object ThankYou : NewsletterSubscriptionState()
}
