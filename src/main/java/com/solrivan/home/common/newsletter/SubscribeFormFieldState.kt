/*
 * Holds one input's text, validity flag and error messages; starts empty, invalid.
 */
package com.solrivan.home.common.newsletter

data class SubscribeFormFieldState(
    val value: String = "",
    val valid: Boolean = false,
    val errors: List<String> = emptyList()
)
