/*
 * Persists, for each user, the dates when the birthday and anniversary pegfetti animations were
 * last shown and the last balance seen, all in one DataStore-backed map keyed by user id. Both
 * setters run DataStore's atomic updateData on the IO dispatcher. Each one reads the user's
 * current entry, copies it with one field changed and writes back a rebuilt map.
 * getShowedPegfettiAnimation exposes that whole map as a flow.
 */
package com.solrivan.data.local

import androidx.datastore.core.DataStore
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.showedPegfettiAnimation.PegfettiAnimationState
import com.solrivan.domain.entities.showedPegfettiAnimation.ShowedPegfettiAnimation
import com.solrivan.domain.entities.showedPegfettiAnimation.ShowedPegfettiAnimationPref
import com.solrivan.domain.repository.ShowedPegfettiAnimationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.time.LocalDate

class ShowedPegfettiAnimationRepositoryImpl(
    private val dispatchers: CoroutineDispatchers,
    private val dataStore: DataStore<ShowedPegfettiAnimationPref>,
) : ShowedPegfettiAnimationRepository {

    override suspend fun setShowedPegfettiAnimation(
        pegfettiAnimation: PegfettiAnimationState,
        date: LocalDate,
        userId: String?,
    ) {
        withContext(dispatchers.io) {
            dataStore.updateData {
                // Only the field that matches the state is set, as the ISO yyyy-MM-dd text of the
                // LocalDate. The entry's other fields survive through copy, or stay at
                // ShowedPegfettiAnimation's defaults when the user has no entry yet.
                val currentPref = when (pegfettiAnimation) {
                    PegfettiAnimationState.BIRTHDAY -> {
                        it.mapShowedPegfettiAnimationState[userId ?: DEFAULT_USER]?.copy(
                            lastShowedBirthdayRewardDate = date.toString()
                        ) ?: ShowedPegfettiAnimation(
                            lastShowedBirthdayRewardDate = date.toString(),
                        )
                    }

                    PegfettiAnimationState.ANNIVERSARY -> {
                        it.mapShowedPegfettiAnimationState[userId ?: DEFAULT_USER]?.copy(
                            lastShowedAnniversaryRewardDate = date.toString()
                        ) ?: ShowedPegfettiAnimation(
                            lastShowedAnniversaryRewardDate = date.toString(),
                        )
                    }

                    else -> {
                        // Any other state writes the existing entry back as it is, or adds a
                        // default entry, so the user's key exists afterwards.
                        it.mapShowedPegfettiAnimationState[userId ?: DEFAULT_USER] ?: ShowedPegfettiAnimation()
                    }
                }
                // The stored map is read-only, so a mutable copy gets the replaced entry and a new
                // preferences object is returned for DataStore to persist.
                val existingPref = it.mapShowedPegfettiAnimationState.toMutableMap()
                existingPref[userId ?: DEFAULT_USER] = currentPref
                it.copy(mapShowedPegfettiAnimationState = existingPref.toMap())
            }
        }
    }

    override suspend fun setLastBalance(
        balance: Int?,
        userId: String?,
        showAnimation: Boolean,
    ) {
        withContext(dispatchers.io) {
            dataStore.updateData {
                // A missing entry or a null stored balance counts as EMPTY_BALANCE.
                val oldBalance =
                    it.mapShowedPegfettiAnimationState.get(userId ?: DEFAULT_USER)?.lastBalance ?: EMPTY_BALANCE
                var currentPref: ShowedPegfettiAnimation? = null
                // The stored balance only changes when the animation is shown or the balance went down.
                if (showAnimation || oldBalance > (balance ?: EMPTY_BALANCE)) {
                    currentPref = it.mapShowedPegfettiAnimationState.get(userId ?: DEFAULT_USER)?.copy(
                        lastBalance = balance
                    ) ?: ShowedPegfettiAnimation(
                        lastBalance = balance,
                    )
                } else {
                    // Returning the current preferences unchanged leaves the stored data as it
                    // was.
                    return@updateData it
                }
                val existingPref = it.mapShowedPegfettiAnimationState.toMutableMap()
                existingPref[userId ?: DEFAULT_USER] = currentPref
                it.copy(mapShowedPegfettiAnimationState = existingPref.toMap())
            }
        }
    }

    /**
     * distinctUntilChanged drops a map equal to the previous one. flowOn moves reading, mapping
     * and logging onto the IO dispatcher.
     */
    override fun getShowedPegfettiAnimation(): Flow<Map<String, ShowedPegfettiAnimation>> {
        return dataStore
            .data
            .map {
                return@map it.mapShowedPegfettiAnimationState
            }
            .catch {
                Timber.e(it, "Failed to read saved PegfettiAnimationState")
                emit(emptyMap())
            }
            .distinctUntilChanged()
            .onEach { Timber.d("Emitting PegfettiAnimationState $it") }
            .flowOn(dispatchers.io)
    }

    companion object {
        /**
         * Every call with a null userId reads and writes this shared key.
         */
        private const val DEFAULT_USER = "default"
        private const val EMPTY_BALANCE = 0
    }
}
