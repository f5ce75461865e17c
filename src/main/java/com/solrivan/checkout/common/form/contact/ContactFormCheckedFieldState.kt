/*
 * Holds a checkbox's checked flag, unchecked by default.
 */
package com.solrivan.checkout.common.form.contact

data class ContactFormCheckedFieldState(val checked: Boolean = false)
