package com.solrivan.ui.form.delegate

import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormGroupState
import kotlinx.coroutines.CoroutineScope

/**
 * A group of fields that takes events via dispatch and publishes whole-group state via collect.
 */
internal interface FormGroupDelegate {
    /**
     * Dispatch an event to the form. Returns true if the event is consumed, false otherwise.
     */
    fun dispatch(event: FormEvent): Boolean

    /**
     * Collect the form state for the group and perform the specified action.
     */
    fun collect(scope: CoroutineScope, action: suspend (FormGroupState) -> Unit)
}
