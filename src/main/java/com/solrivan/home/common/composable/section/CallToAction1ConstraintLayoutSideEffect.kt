package com.solrivan.home.common.composable.section

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Captures the scope's constraints after composition: the first set seeds both states,
 * later sets are sent to the channel.
 */
class CallToAction1ConstraintLayoutSideEffect(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : Function0<Unit> {
    /**
     * Runs after each composition. The first run seeds start and end, so both states point at the
     * same set; every later run only sends the new set.
     */
    override fun invoke() {
        // Built from a clone of the container object, not the object itself, because the content
        // lambda resets the scope on every run.
        val set = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = set
            end.value = start.value
        } else {
            // trySend never suspends. The result is ignored, so a set the channel cannot accept is
            // dropped.
            channel.trySend(element = set)
        }
    }
}
