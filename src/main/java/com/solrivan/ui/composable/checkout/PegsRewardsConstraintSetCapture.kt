/*
 * Takes a snapshot of a ConstraintLayout scope's current constraints each time it is invoked. The
 * first snapshot fills both the start and end states, and later snapshots go to a channel for a
 * consumer to collect.
 */
package com.solrivan.ui.composable.checkout

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class PegsRewardsConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<ConstraintSet?>,
	private val end: MutableState<ConstraintSet?>,
	private val channel: Channel<ConstraintSet>,
	) : () -> Unit {
    override fun invoke() {
        scope.apply {
            // Works on a clone of the container object, so later edits made through the scope
            // should not change a snapshot already taken.
            val cs = RawConstraintSet(containerObject.clone())
	        // The first snapshot seeds both states; later ones are sent through the channel.
	        if (start.value == null || end.value == null){
				start.value = cs
				// End gets the same instance as start, so both states begin with identical
				// constraints.
				end.value = start.value
	        } else {
				// trySend does not suspend, and its result is ignored, so a snapshot is lost if
				// the channel cannot accept it.
				channel.trySend(cs)
	        }
        }
    }
}
