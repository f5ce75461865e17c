/*
 * Bundles the four inputs' states; each starts empty and invalid, so a fresh form fails
 * validation.
 */
package com.solrivan.home.common.newsletter

data class SubscribeFormFields(
    val firstName: SubscribeFormFieldState = SubscribeFormFieldState(),
    val lastName: SubscribeFormFieldState = SubscribeFormFieldState(),
    val emailAddress: SubscribeFormFieldState = SubscribeFormFieldState(),
    val zipCode: SubscribeFormFieldState = SubscribeFormFieldState()
)
