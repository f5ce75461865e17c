/*
 * Backs the home-screen preferences with a DataStore and runs its I/O on the io dispatcher. Every
 * write goes through updatePrefs, which hands the stored value to the updater inside updateData.
 * That makes each write a read-modify-write that DataStore applies as one step.
 */
package com.solrivan.domain.repository

import androidx.datastore.core.DataStore
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.home.HomeScreenPreferences
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DataStoreHomeScreenPreferenceRepo(
    private val datastore: DataStore<HomeScreenPreferences>,
    private val dispatchers: CoroutineDispatchers,
) : HomeScreenPreferencesRepo {
    override val prefs: Flow<HomeScreenPreferences>
        get() = datastore.data.flowOn(dispatchers.io)

    override suspend fun updatePrefs(updater: suspend (HomeScreenPreferences) -> HomeScreenPreferences) {
        withContext(dispatchers.io) {
            datastore.updateData { prefs -> updater(prefs) }
        }
    }

    override suspend fun dismissSection(uid: String) = updatePrefs { pref -> pref.copy(dismissedSectionUids = pref.dismissedSectionUids + uid) }

    override suspend fun addShownEmailForSweepstakesPromo(
        email: String,
        sweepstakesId: String,
    ) {
        // logger is the package-level property declared beside HomeScreenPreferencesRepo.
        logger.debug { "addShownEmailForSweepstakesPromo($email, $sweepstakesId)" }
        updatePrefs {
            it.copy(
                sweepstakesEmailsShownAtLogin = it.sweepstakesEmailsShownAtLogin + email.trim().lowercase(),
                sweepstakesIdsShown = it.sweepstakesIdsShown + sweepstakesId,
            )
        }
    }
}
