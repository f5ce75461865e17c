/*
 * A closed set of subclasses, each fixing one event name. Each subclass passes its optional data
 * map to the base type, so callers can read eventName and customData without checking which
 * subclass they hold.
 */
package com.solrivan.domain.entities

// Wrapper for Apptentive events
sealed class ApptentiveEvent(
    val eventName: String,
    val customData: Map<String, Any>? = null,
) {
    /**
     * The data property is private and reachable only through the inherited customData, but
     * equals, hashCode and copy still use it.
     */
    data class ViewedCheckout(private val data: Map<String, Any>? = null) :
        ApptentiveEvent("viewed_checkout", data)

    data class Cart(private val data: Map<String, Any>? = null) :
        ApptentiveEvent("viewed_cart", data)

    data class Home(private val data: Map<String, Any>? = null) :
        ApptentiveEvent("viewed_home", data)

    data class Waitlist(private val data: Map<String, Any>? = null) :
        ApptentiveEvent("joined_waitlist", data)

    data class PassiveFeedback(private val data: Map<String, Any>? = null) :
        ApptentiveEvent("passive_feedback_viewed", data)

    data class StartNewOrder(private val data: Map<String, Any>? = null) :
        ApptentiveEvent("start_new_order_clicked", data)

    data class Checkout(private val data: Map<String, Any>? = null) :
        ApptentiveEvent("mobile_checkout", data)
}
