/*
 * Holds one field's cleaned text and whether it passed validation; by default it is empty and
 * invalid.
 */
package com.solrivan.waitlist.common.state

data class WaitlistInputFieldState(
    val value: String = "",
    val valid: Boolean = false
)
