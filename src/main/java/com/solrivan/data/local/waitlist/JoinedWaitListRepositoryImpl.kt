/*
 * Stores the joined waitlist and the guest opt-in flag in two separate DataStores, exposes each as
 * a flow, and writes each through a suspend setter that copies the stored preference. Both flows
 * read on the IO dispatcher. A failed read becomes a single null, so collectors get null both when
 * nothing is stored and when reading failed.
 */
package com.solrivan.data.local.waitlist

import androidx.datastore.core.DataStore
import com.solrivan.core.coroutine.CoroutineDispatchers
import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import com.solrivan.domain.entities.waitlist.JoinedWaitlistPref
import com.solrivan.domain.entities.waitlist.WaitListOptIn
import com.solrivan.domain.entities.waitlist.WaitListOptInPref
import com.solrivan.domain.repository.JoinedWaitlistRepository
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class JoinedWaitListRepositoryImpl constructor(
    private val dispatchers: CoroutineDispatchers,
    private val dataStore: DataStore<JoinedWaitlistPref>,
    private val optInDataStore: DataStore<WaitListOptInPref>,
): JoinedWaitlistRepository {

    override val joinedWaitlist: Flow<JoinedWaitlist?> = dataStore.data.map {
        it.joinedWaitlist
    }.catch {
        Timber.e(it, "Failed to read saved waitlist")
        emit(null)
    }.distinctUntilChanged().onEach {
        Timber.d("Emitting joined wait list $it")
    }.flowOn(dispatchers.io)


    override val guestUserOptIn: Flow<Boolean?> = optInDataStore.data.map {
        it.waitListOptIn?.guestUserOptIn
    }.catch {
        Timber.e(it, "Failed to read saved WaitListOptIn")
        emit(null)
    }.distinctUntilChanged().onEach {
        Timber.d("Emitting WaitListOptIn $it")
    }.flowOn(dispatchers.io)

    override suspend fun setJoinedWaitlist(waitlist: JoinedWaitlist?) {
        withContext(dispatchers.io){
            // updateData applies the transform to the latest stored value, and copy keeps the
            // other fields of the preference.
            dataStore.updateData { pref ->
                pref.copy (
                    joinedWaitlist = waitlist
                )
            }
        }
    }

    override suspend fun setGuestUserOptIn(value: Boolean) {
        withContext(dispatchers.io){
            optInDataStore.updateData { pref ->
                pref.copy (
                    waitListOptIn = WaitListOptIn(guestUserOptIn = value)
                )
            }
        }
    }
}
