/*
 * Gathers keyed field configurations under a title resource, with group-level required and
 * validity flags.
 */
package com.solrivan.ui.form.state

import androidx.annotation.StringRes

data class FormGroupState(
    val groupId: String,
    @StringRes val titleRes: Int,
    val fields: Map<String, FormFieldConfigState>,

    val required: Boolean = true,
    val valid: Boolean = false,
)
