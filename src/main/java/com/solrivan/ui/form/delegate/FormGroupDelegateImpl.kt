/*
 * Keeps a form group's state in step with its field delegates. collect launches one coroutine per
 * field that copies each new field state into the group's field map. It also launches one that
 * recomputes the group's valid flag when that map changes, and one that passes each group state to
 * the caller's action. Events go to the field whose id matches the event id.
 */
package com.solrivan.ui.form.delegate

import com.solrivan.ui.form.state.FormFieldConfigState
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormGroupState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Pairs each delegate's config with its current state value under the same key; this is only the
 * starting map.
 */
internal fun Map<String, FormFieldDelegate<*, *>>.initialStates(): Map<String, FormFieldConfigState> = mapValues {
    FormFieldConfigState(
        config = it.value.config,
        state = it.value.fieldState.value,
    )
}

internal class FormGroupDelegateImpl(
    private val groupId: String,
    private val titleRes: Int,
    private val initialRequired: Boolean,
    private val fields: Map<String, FormFieldDelegate<*, *>>,
) : FormGroupDelegate {

    /**
     * Built lazily, so initialStates reads the field states when groupState is first used, not
     * when the group is constructed.
     */
    private val groupState: MutableStateFlow<FormGroupState> by lazy {
        MutableStateFlow(
            FormGroupState(
                groupId = groupId,
                titleRes = titleRes,
                fields = fields.initialStates(),
                required = initialRequired,

                // if not required, the group starts out as "valid"
                valid = !initialRequired,
            )
        )
    }

    /**
     * Serializes setState so two field collectors cannot read the same old state and lose one of
     * their updates.
     */
    private val stateMutex = Mutex()

    override fun dispatch(event: FormEvent): Boolean {
        // An unknown id returns false.
        return fields[event.id]?.onEvent(event) ?: false
    }

    override fun collect(scope: CoroutineScope, action: suspend (FormGroupState) -> Unit) {
        collectFieldDelegates(scope)
        collectFieldStates(scope)
        scope.launch {
            groupState.collect(action)
        }
    }

    /** Hold [stateMutex] and emit the value returned from [reducer] to the groupState MutableStateFlow */
    private suspend fun setState(reducer: (FormGroupState) -> FormGroupState) {
        stateMutex.withLock {
            val state = reducer(groupState.value)
            groupState.emit(state)
        }
    }

    private fun collectFieldDelegates(scope: CoroutineScope): Job {
        return scope.launch {
            fields.forEach { (id, delegate) ->
                scope.launch {
                    // Each field needs its own coroutine, since collecting a StateFlow never
                    // completes and one loop would stop at the first field.
                    delegate.fieldState.collect { fieldState ->
                        setState { state ->
                            state.fields[id]?.copy(state = fieldState)?.let {
                                state.copy(fields = state.fields.plus(id to it))
                            } ?: run {
                                Timber.w("No field config found for field id $id")
                                state
                            }
                        }
                    }
                }
            }
        }
    }

    private fun collectFieldStates(scope: CoroutineScope): Job {
        return scope.launch {
            // Example: one valid and one invalid field give true, so valid becomes false. No
            // fields give false, which makes even a required group valid. distinctUntilChanged
            // skips reruns while the result stays the same.
            groupState.map { state ->
                // "valid" is true if all fields in this group are valid
                state.fields.values.any { !it.state.valid }
            }.distinctUntilChanged()
                .collectLatest { anyFieldInvalid ->
                    setState { state ->
                        state.copy(valid = !anyFieldInvalid)
                    }
                }
        }
    }
}
