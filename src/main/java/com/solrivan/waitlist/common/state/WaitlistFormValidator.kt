/*
 * Contract for exposing waitlist form state as a read-only StateFlow and updating it from field
 * edits and the newsletter toggle.
 */
package com.solrivan.waitlist.common.state

import kotlinx.coroutines.flow.StateFlow

interface WaitlistFormValidator {

    val state: StateFlow<WaitlistUiState>

    fun onFieldValueChanged(field: WaitlistField, value: String)

    fun onNewsletterToggled(value: Boolean)

    companion object {
        internal const val FORM_NAME = "Waitlist"
    }

}
