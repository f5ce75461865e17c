package com.solrivan.ui.form.state

/**
 *
 * Representation of the state of an entire form and its sub-components.
 *
 * @param valid Boolean. `true` if all of this form's [FormGroupState] are valid
 * @param formGroups A [Map] of all of this form's [FormGroupState] keyed by their [FormGroupState.id] (String)
 *
 */
data class FormState(
    val valid: Boolean = false,
    val formGroups: Map<String, FormGroupState> = emptyMap()
)
