package com.solrivan.ui.form.delegate

import com.solrivan.ui.form.state.FormFieldConfigState

/**
 * Snapshots each field's current state once; later field changes are not reflected here.
 */
fun Map<String, FormFieldDelegate<*, *>>.initialStates(): Map<String, FormFieldConfigState> = mapValues {
    FormFieldConfigState(
        config = it.value.config,
        fieldState = it.value.fieldState.value,
    )
}
