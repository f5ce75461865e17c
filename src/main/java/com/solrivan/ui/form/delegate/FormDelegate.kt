package com.solrivan.ui.form.delegate

import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormState

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

interface FormDelegate {
  /**
   * Each FormState is handed to action from baseScope on dispatcher.
   */
  fun collect(
    baseScope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    action: suspend (FormState) -> Unit
  )

  fun dispatch(event: FormEvent)
}
