package com.solrivan.core.state

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow

/**
 An object that can be managed by a saved-state handler by storing a single item identified by a
 [key].
 **/
class MutableSavedStateItem<T>(private val handle: SavedStateHandle, val key: String, initialValue: T?) {
    /**
     * initialValue applies only when the handle holds nothing under key; a restored value wins.
     */
    val flow: StateFlow<T?> = handle.getStateFlow(key, initialValue)
    /**
     * Setting writes through the handle, so flow emits it and it is saved.
     */
    var value: T? get() = flow.value
        set(value) { handle[key] = value }
}
