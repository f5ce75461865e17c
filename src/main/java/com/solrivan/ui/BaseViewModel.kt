/*
 * Holds a screen's state in a StateFlow, broadcasts events through a SharedFlow, and queues
 * one-off effects in a Channel read as a Flow. Every update is launched in viewModelScope, so
 * callers return before the change lands. State changes are reducers applied one at a time under a
 * mutex. The delegate extensions let a parent view model fold a child's state and effects into its
 * own.
 */
package com.solrivan.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class BaseViewModel<State: UiState, Event: UiEvent, Effect: UiEffect>(initialState: State): ViewModel() {

    // Serializes state updates so each reducer sees the latest state
    private val mutex = Mutex()

    /**
     * With no replay or buffer, an event dispatched while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<Event>()
    private val _state = MutableStateFlow(initialState)
    /**
     * A rendezvous channel: send suspends until a collector takes the effect, so effects wait
     * instead of dropping, and each goes to only one collector.
     */
    private val _effects = Channel<Effect>()

    val events: SharedFlow<Event> get() = _events
    val state: StateFlow<State> get() = _state
    val effects: Flow<Effect> = _effects.receiveAsFlow()

    fun setState(reducer: State.() -> State) {
        viewModelScope.launch {
            mutex.withLock {
                // Reading the value inside the lock means two setState calls launched back to back
                // both apply, rather than one overwriting the other.
                val newState = _state.value.reducer()
                _state.emit(newState)
            }
        }
    }

    fun dispatch(event: Event) {
        viewModelScope.launch {_events.emit(event)}
    }

    fun setEffect(builder: () -> Effect) {
        // The builder runs right away on the caller's thread; only the send is deferred.
        val effectValue = builder()
        viewModelScope.launch {
            _effects.send(effectValue)
        }
    }

    fun <ReceiverEffect: UiEffect, DelegateEffect: UiEffect> BaseViewModel<*, *, ReceiverEffect>.delegateEffects(
        delegateViewModel: BaseViewModel<*, *, DelegateEffect>,
        dispatcher: CoroutineDispatcher,
        builder: (DelegateEffect) -> ReceiverEffect
    ): Job = viewModelScope.launch(dispatcher) {
        // Collection runs until the returned Job or the scope is cancelled.
        delegateViewModel.effects.collect { setEffect { builder(it) } }
    }

    fun <ReceiverState: UiState, DelegateState: UiState> BaseViewModel<ReceiverState, *, *>.delegateState(
        delegateViewModel: BaseViewModel<DelegateState, *, *>,
        dispatcher: CoroutineDispatcher,
        reducer: ReceiverState.(DelegateState) -> ReceiverState
    ): Job = viewModelScope.launch(dispatcher) {
        // The current delegate state is collected first, then each later change, and each one is
        // mapped into the receiver's state.
        delegateViewModel.state.collect { state ->
            setState {
                reducer(state)
            }
        }
    }

    fun <ReceiverState: UiState, DelegateState: UiState, ReceiverEffect: UiEffect, DelegateEffect: UiEffect> BaseViewModel<ReceiverState, *, ReceiverEffect>.delegate(
        delegateViewModel: BaseViewModel<DelegateState, *, DelegateEffect>,
        dispatcher: CoroutineDispatcher,
        effectBuilder: (DelegateEffect) -> ReceiverEffect,
        stateReducer: ReceiverState.(DelegateState) -> ReceiverState,
    ) {
        // Two separate collectors are started and their Jobs are discarded, so they stop only when
        // the scope ends.
        delegateEffects(delegateViewModel, dispatcher, effectBuilder)
        delegateState(delegateViewModel, dispatcher, stateReducer)
    }
}
