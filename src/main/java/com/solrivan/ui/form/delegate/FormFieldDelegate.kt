/*
 * Describes one form field as a fixed config, a state flow that observers read, and an event
 * handler returning whether it consumed the event.
 */
package com.solrivan.ui.form.delegate

import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState
import kotlinx.coroutines.flow.StateFlow

internal interface FormFieldDelegate<out State : FormFieldState, Config : FormFieldConfig> {
    val config: Config
    val fieldState: StateFlow<State>

    fun onEvent(event: FormEvent): Boolean
}
