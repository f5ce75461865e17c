/*
 * Builds a CartContact from the current first name, last name, email and phone values, leaving out
 * the SMS checkbox.
 */
package com.solrivan.checkout.common.form.contact

import com.solrivan.services.store.shoppingcart.model.CartContact

fun ContactFormState.getCartContact(): CartContact {
    return CartContact(fields.firstName.value, fields.lastName.value,
        fields.emailAddress.value, fields.phoneNumber.value
    )
}
