/*
 * Asks for the notification-posting permission once composed: a granted status is only logged, a
 * denied one triggers the system request.
 */
package com.solrivan.home.common.composable

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import timber.log.Timber

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PostNotificationPermissionRequest() {
    val postNotificationPermission = rememberPermissionState(
        Manifest.permission.POST_NOTIFICATIONS
    )

    when (postNotificationPermission.status) {
        is PermissionStatus.Granted  -> {
            Timber.v("Post Notification Granted")
        }

        is PermissionStatus.Denied -> {

            // Keyed on Unit, the request runs once when this branch enters composition, not on
            // each recomposition, so a repeated denial isn't re-asked until the branch re-enters.
            LaunchedEffect(Unit) {
                postNotificationPermission.launchPermissionRequest()
            }

        }
    }


}
