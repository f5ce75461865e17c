/*
 * Routes form events to group delegates and keeps one combined form state built from each group's
 * state plus an overall validity flag. Calling collect subscribes every group under a fresh
 * supervisor job tied to the caller's scope. Each group update is merged into the shared state
 * under a mutex, and validity is recomputed whenever any group's validity changes.
 */
package com.solrivan.ui.form.delegate

import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormState
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

internal class FormDelegateImpl(
	private val groups: Map<String, FormGroupDelegate>,
) : FormDelegate {
	private var delegate: CompletableJob = SupervisorJob()
	private val formState: MutableStateFlow<FormState> by lazy { MutableStateFlow(FormState()) }
	private val stateMutex: Mutex = Mutex()

	override fun dispatch(event: FormEvent) {
		groups.values.forEach { group ->
			val handled = group.dispatch(event)
			// Delivery stops at the first group that reports the event handled, in the map's
			// iteration order, so later groups never see it.
			if (handled) return
		}
		Timber.v("Unable to handle form event $event")
	}

	/**
	 * The lock makes read, reduce and emit one step, so concurrent group updates cannot overwrite
	 * each other's changes.
	 */
	internal suspend fun setState(reducer: FormState.() -> FormState) = stateMutex.withLock {
		val state = formState.value.reducer()
		formState.emit(state)
	}

	override fun collect(
		baseScope: CoroutineScope,
		dispatcher: CoroutineDispatcher,
		action: suspend (FormState) -> Unit
	) {
		// Stops collectors started by an earlier collect call so that calling it again never runs
		// them twice. The old job is then completed and replaced by one that is a child of the
		// base scope's job, so it ends when that scope ends.
		delegate.cancelChildren()
		delegate.complete()
		delegate = SupervisorJob(baseScope.coroutineContext[Job])
		val scope = baseScope + dispatcher + delegate
		collectGroupDelegates(scope)
		collectGroupStates(scope)
		scope.launch {
			formState.collect(action)
		}
	}

	private fun collectGroupDelegates(scope: CoroutineScope) {
		groups.forEach { (group, delegate) ->
			delegate.collect(scope) {
				// Keyed by group name, so each new state replaces that group's previous entry.
				setState { copy(formGroups = formGroups + (group to it)) }
			}
		}
	}

	@OptIn(ExperimentalCoroutinesApi::class)
	private fun collectGroupStates(scope: CoroutineScope) = scope.launch StateCollector@{
		// With no groups, any returns false and the form counts as valid. Because setting valid
		// re-emits formState, distinctUntilChanged is what stops that emission from triggering
		// another identical update.
		formState
			.map { it.formGroups.values.map { state -> state.valid }.any { !it } }
			.distinctUntilChanged()
			.collectLatest { invalid ->
				setState { copy(valid = !invalid) }
			}
	}
}
