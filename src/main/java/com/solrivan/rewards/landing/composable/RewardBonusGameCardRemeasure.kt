/*
 * Requests a remeasure by flipping the boolean that the measure policy reads, and marks the
 * constraint set dirty so the next pass treats it as changed.
 */
package com.solrivan.rewards.landing.composable

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class RewardBonusGameCardRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
