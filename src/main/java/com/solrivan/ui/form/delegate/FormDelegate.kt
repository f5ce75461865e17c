/*
 * Declares the form-level contract: collect FormState and dispatch events. The helpers below send
 * starting values as events with the initialize flag set to true.
 */
package com.solrivan.ui.form.delegate

import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface FormDelegate {
  fun collect(
    baseScope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    action: suspend (FormState) -> Unit
  )

  fun dispatch(event: FormEvent)
}

internal fun FormDelegate.initialText(id: String, value: String?) {
    dispatch(FormEvent.TextChange(id, value, true))
}

internal fun FormDelegate.initialCheckbox(id: String, value: Boolean?) {
    dispatch(FormEvent.CheckboxChange(id, value, true))
}

internal fun FormDelegate.initialBirthDate(id: String, monthValue: Int?, dayValue: Int?) {
    // The month is sent before the day because the day handler clamps against the day list that
    // the month handler builds. With no list yet, a day sent first would become null.
    dispatch(FormEvent.BirthMonthChange(id, monthValue, true))
    dispatch(FormEvent.BirthDayChange(id, dayValue, true))
}
