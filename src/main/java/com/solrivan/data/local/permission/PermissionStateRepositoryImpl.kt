/*
 * Works out a runtime permission's state. A live system check comes first. Otherwise a
 * per-permission denial counter kept in a Preferences DataStore decides the state. Callers report
 * each request result through onPermissionGranted or onPermissionDenied, which reset or increment
 * that counter for getPermissionState to read.
 */
package com.solrivan.data.local.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit
import com.solrivan.domain.entities.PermissionState
import com.solrivan.domain.repository.PermissionStateRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// DataStore-backed implementation of the repository interface.
class PermissionStateRepositoryImpl(
    private val context: Context,
    private val dataStore: DataStore<Preferences>,
) : PermissionStateRepository {

    // Derives the state from the stored number of denials of a permission that is not granted.
    override suspend fun getPermissionState(permission: String): PermissionState {
        // A live grant wins over any stored count, so a permission granted later from system
        // settings reports GRANTED.
        if (ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED) {
            return PermissionState.GRANTED
        }
        // Example: after two denials the count is 2 and falls to PERMANENTLY_DENIED.
        return when (deniedCount(permission)) {
            0 -> PermissionState.NOT_REQUESTED
            1 -> PermissionState.RATIONALE_REQUIRED
            else -> PermissionState.PERMANENTLY_DENIED
        }
    }

    override suspend fun onPermissionGranted(permission: String) {
        setDeniedCount(permission, 0)
    }

    override suspend fun onPermissionDenied(permission: String) {
        setDeniedCount(permission, deniedCount(permission) + 1)
    }

    /**
     * Appending "/deniedCount" to the permission string gives each permission its own key.
     */
    private fun String.deniedCountKey(): Preferences.Key<Int> = intPreferencesKey("$this/deniedCount")

    /**
     * A permission with no stored entry counts as 0.
     */
    private suspend fun deniedCount(permission: String): Int =
        dataStore.data.map { it[permission.deniedCountKey()] ?: 0 }.first()

    private suspend fun setDeniedCount(permission: String, count: Int) {
        dataStore.edit { it[permission.deniedCountKey()] = count }
    }
}
