package com.solrivan.domain.repository

import com.solrivan.domain.entities.showedPegfettiAnimation.PegfettiAnimationState
import com.solrivan.domain.entities.showedPegfettiAnimation.ShowedPegfettiAnimation
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow

/**
 * Per-user store of the last balance and the last pegfetti animation shown, both written with a
 * userId.
 */
interface ShowedPegfettiAnimationRepository {

    /**
     * Emits every stored record in one map keyed by String, so callers pick out their own entry.
     */
    fun getShowedPegfettiAnimation(): Flow<Map<String, ShowedPegfettiAnimation>>

    /**
     *
     * Sets the last balance that was used to determine if the pegfetti animation should be shown.
     *
     * @param balance The last balance for the given user
     * @param showAnimation Whether the animation should be shown
     */
    suspend fun setLastBalance(balance: Int?, userId: String?, showAnimation: Boolean)

    /**
     *
     * Sets the date when the last pegfetti animation was shown.
     *
     * @param pegfettiAnimation The animation state that was shown for the given date
     * @param date The date when the animation was shown
     */
    suspend fun setShowedPegfettiAnimation(
        pegfettiAnimation: PegfettiAnimationState,
        date: LocalDate,
        userId: String?
    )

}
