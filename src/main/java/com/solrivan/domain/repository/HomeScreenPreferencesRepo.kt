/*
 * Declares a Flow of home-screen preferences, a general suspend updater and two targeted updates.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.entities.home.HomeScreenPreferences
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.Flow

/**
 * A package-level logger, also used by DataStoreHomeScreenPreferenceRepo.
 */
val logger = logging()

interface HomeScreenPreferencesRepo {
    val prefs: Flow<HomeScreenPreferences>

    suspend fun updatePrefs(updater: suspend (HomeScreenPreferences) -> HomeScreenPreferences)

    suspend fun dismissSection(uid: String)

    suspend fun addShownEmailForSweepstakesPromo(email: String, sweepstakesId: String)
}
