/*
 * Gates camera use on the CAMERA runtime permission. A remembered permission state drives what is
 * shown: nothing once the permission is granted, and while it is denied, a request to the system
 * plus a full-screen explanation. The explanation's button first runs the optional navigateUp
 * callback, then opens this app's system settings page through an activity-result launcher so the
 * user can grant the permission there. The launcher and the settings intent are both built before
 * the status is checked, so the click handler can use them.
 */
package com.solrivan.orderhistory.common.scan

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solrivan.strings.R
import com.solrivan.ui.composable.PrimaryButtonSmall
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import timber.log.Timber

/**
 * navigateUp is optional; when it is null, the button only opens the settings page.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraPermissionRequest(navigateUp: (() -> Unit)? = null) {
    val cameraPermissionState = rememberPermissionState(
        Manifest.permission.CAMERA
    )
    // Both helpers are composable calls, so they run here on every composition rather than inside
    // onClick, which is not a composable scope.
    val settingsLauncher = rememberSettingsLauncher()
    val settingsIntent = settingsIntent()

    // Granted renders no UI here; every Denied status, with or without rationale, shows the same
    // request and explanation screen.
    when (cameraPermissionState.status) {
        PermissionStatus.Granted -> Unit.also {
            Timber.v("Camera Permission Granted")
        }

        is PermissionStatus.Denied -> {
            // Keyed on Unit, the request is launched once when the Denied branch enters
            // composition, not on each recomposition; leaving and re-entering the branch launches
            // it again.
            LaunchedEffect(Unit) {
                cameraPermissionState.launchPermissionRequest()
            }
            Box(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {

                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.camera_permission),
                        style = MaterialTheme.typography.h1
                    )
                    Text(
                        text = stringResource(id = R.string.camera_permission_dialog),
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 10.dp
                            ),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1
                    )
                    // The navigation callback runs before the launch, so any navigation it does
                    // happens as the settings activity starts.
                    PrimaryButtonSmall(
                        text = stringResource(id = R.string.okay),
                        onClick = {
                            navigateUp?.invoke()
                            settingsLauncher.launch(settingsIntent)
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun rememberSettingsLauncher(): ManagedActivityResultLauncher<Intent, ActivityResult> {
    return rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = remember { { _: ActivityResult -> } }
    )
}

@Composable
private fun settingsIntent(): Intent {
    val context = LocalContext.current
    return Intent()
        .apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a URI of the form package:<packageName>, for example package:com.example.app,
            // which points the details screen at this app.
            data = Uri.fromParts(
                /* scheme = */ "package",
                /* ssp = */ context.packageName,
                /* fragment = */ null
            )
        }
}
