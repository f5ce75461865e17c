/*
 * Plain holder for account contact fields; birth parts and unsubscribed default to null when
 * omitted.
 */
package com.solrivan.services.model.loyalty

data class LoyaltyAccountParams(
    val email: String,
    val firstName: String,
    val lastName: String,
    val mobilePhone: String,
    val birthYear: Int? = null,
    val birthMonth: Int? = null,
    val birthDay: Int? = null,
    val unsubscribed: Boolean? = null
)
