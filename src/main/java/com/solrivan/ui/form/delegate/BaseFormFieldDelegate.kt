/*
 * Keeps one form field's state in a SavedStateHandle and exposes it as a StateFlow. Subclasses
 * change that state only through setState, and they decide in handleEvent which events they
 * accept. Scroll position changes are caught here and kept in memory.
 */
package com.solrivan.ui.form.delegate

import androidx.lifecycle.SavedStateHandle

import com.solrivan.ui.form.FormFieldConfig
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState

import kotlinx.coroutines.flow.StateFlow

import timber.log.Timber

abstract class BaseFormFieldDelegate<State : FormFieldState, Config : FormFieldConfig>(
  protected val savedStateHandle: SavedStateHandle,
  override val config: Config,
  initialState: () -> State
) : FormFieldDelegate<State, Config> {
  /**
   * This is lazy, so the key and the initial state are built on first read. getStateFlow uses the
   * initial value only when nothing is stored under the key yet, so a restored value wins.
   */
  override val fieldState: StateFlow<State> by lazy {
    savedStateHandle.getStateFlow(
      key = stateId,
      initialValue = initialState.invoke()
    )
  }

  /**
   * This value is held in this object only and is not written to the saved state handle.
   */
  private var _scrollPosition: Int? = null

  val scrollPosition: Int? get() = _scrollPosition

  /**
   * Two delegates of the same class with the same fieldId get the same key and so share one state.
   */
  private val stateId by lazy {
    javaClass.name + "/" + config.fieldId
  }

  override fun onEvent(event: FormEvent): Boolean {
    if (event is FormEvent.ScrollPositionChange) {
      _scrollPosition = event.value
      return true
    }
    val handled = handleEvent(event)
    if (!handled) {
      Timber.w("Failed to handle event $event")
    }
    return handled
  }

  protected fun setState(reducer: State.() -> State) {
    val state = reducer(this.fieldState.value)
    // Writing to the handle under stateId is what pushes the new value into fieldState.
    savedStateHandle[stateId] = state
  }

  protected abstract fun handleEvent(event: FormEvent): Boolean
}
