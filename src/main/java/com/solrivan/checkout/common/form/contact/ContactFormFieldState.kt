/*
 * Per-field text state, starting empty and invalid; each default builds its own FocusRequester,
 * which copy() carries over unchanged.
 */
package com.solrivan.checkout.common.form.contact

import androidx.compose.ui.focus.FocusRequester

data class ContactFormFieldState(val value: String = "",
                                 val valid: Boolean = false,
                                 val scrollPosition: Int? = null,
                                 val errorMsg: String = "",
                                 val focusRequester: FocusRequester = FocusRequester())
