/*
 * Records the grant or denial of a permission named by string and reports its current
 * PermissionState. All three methods suspend.
 */
package com.solrivan.domain.repository

import com.solrivan.domain.entities.PermissionState

interface PermissionStateRepository {
    suspend fun onPermissionGranted(permission: String)
    suspend fun onPermissionDenied(permission: String)
    suspend fun getPermissionState(permission: String): PermissionState
}
