package com.solrivan.ui.composable.location

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.solrivan.domain.entities.location.LocationAvailabilityState
import com.solrivan.domain.entities.location.LocationResolutionEvent

/**
 * Shows the UI content that matches the current location availability state and launches the
 * system flows needed to resolve it.
 *
 * 1. Location system services check
 * 2. Permission granted check
 * 3. isRationaleNeeded
 * 4. location updates
 *
 * When the rationale is disabled, the location content is shown directly.
 */
@Composable
fun LocationServiceResolution(
	availability: LocationAvailabilityState,
	rationaleEnabled: Boolean,
	dispatch: (LocationResolutionEvent) -> Unit,
	modifier: Modifier = Modifier,
	expandEffect: @Composable (LocationAvailabilityState) -> Unit,
	locationAvailableContent: @Composable () -> Unit,
) {
	// 1. Permission launcher
	val permissionLauncher = rememberPermissionLauncher(dispatch)

	// 2. Location services resolution launcher
	val resolutionLauncher = rememberResolutionLauncher()

	// 3. Application settings launcher
	val settingsLauncher = rememberSettingsLauncher()

	// With the rationale disabled, every state maps to LocationAvailable, so no prompt, permission
	// request or settings route is ever shown or launched.
	val rememberedAvailability: LocationAvailabilityState =
		remember(rationaleEnabled, availability) {
			when {
				!rationaleEnabled -> LocationAvailabilityState.LocationAvailable
				else -> availability
			}
		}

	// Incoming content slides in from the right while the old slides left and fades; clip = false
	// keeps size changes from cutting off content mid-transition.
	AnimatedContent(
		targetState = rememberedAvailability,
		transitionSpec = {
			slideInHorizontally { it } togetherWith
					(slideOutHorizontally { -it } + fadeOut()) using
					SizeTransform(clip = false)
		},
		label = "LocationServiceResolution",
	) { targetState ->
		when (targetState) {
			// 1. Starting
			LocationAvailabilityState.Starting -> Spacer(modifier = Modifier.fillMaxHeight())
			// 2. Need to enable GPS in settings
			is LocationAvailabilityState.ServiceDisabled -> {
				// Fully expand upon discovering a rationale is needed
				expandEffect(targetState)

				LocationRationale(
					state = targetState,
					modifier = modifier,
					onClick = {
						targetState.resolvableException
							?.resolution
							?.let { pendingIntent ->
								val intentSenderRequest =
									IntentSenderRequest
										.Builder(pendingIntent)
										.build()
								// Does nothing when there is no resolvable exception or it carries
								// no resolution.
								resolutionLauncher.launch(intentSenderRequest)
							}
					},
				)
			}

			// 3. Need to get user permission
			LocationAvailabilityState.PermissionNeeded -> {
				// Keyed on the state so the permission request fires once each time
				// PermissionNeeded is entered, not on every recomposition.
				LaunchedEffect(targetState) {
					permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
				}
				Spacer(modifier = Modifier.fillMaxHeight())
			}
			// 5. Present rationale for permission
			LocationAvailabilityState.PermissionRationaleNeeded -> {
				// Fully expand upon discovering a rationale is needed
				expandEffect(targetState)

				LocationRationale(
					state = targetState,
					modifier = modifier,
					onClick = {
						permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
					},
				)
			}
			// 4. The user denied permissions previously and should be routed to application settings
			LocationAvailabilityState.PermissionDenied -> {
				// Built here rather than inside confirmAction because reading LocalContext is only
				// allowed during composition.
				val settingsIntent = settingsIntent()
				LocationRationale(
					state = targetState,
					modifier = modifier,
					onClick = {
						settingsLauncher.launch(settingsIntent)
					},
				)
			}
			// 6. All systems green (present location content)
			LocationAvailabilityState.LocationAvailable -> {
				locationAvailableContent()
			}
		}
	}
}

/**
 * Composable only to read LocalContext; returns a new Intent on each call.
 */
@Composable
private fun settingsIntent(): Intent {
	val context = LocalContext.current
	val intent = Intent()
	intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
	// A package URI with this app's name opens this app's own details page.
	val uri = Uri.fromParts("package", context.packageName, null)
	intent.data = uri
	return intent
}

@Composable
private fun rememberPermissionLauncher(dispatch: (LocationResolutionEvent) -> Unit) =
	rememberLauncherForActivityResult(
		contract = ActivityResultContracts.RequestPermission(),
		onResult = { granted ->
			when (granted) {
				// The permission result is only reported through dispatch; the screen changes once
				// the caller supplies a new availability.
				true -> dispatch(LocationResolutionEvent.OnPermissionGranted)
				false -> dispatch(LocationResolutionEvent.OnPermissionDenied)
			}
		},
	)

/**
 * The result is discarded, so this composable changes only when a new availability value arrives.
 */
@Composable
private fun rememberResolutionLauncher() =
	rememberLauncherForActivityResult(
		contract = ActivityResultContracts.StartIntentSenderForResult(),
		onResult = {},
	)

@Composable
private fun rememberSettingsLauncher() =
	rememberLauncherForActivityResult(
		contract = ActivityResultContracts.StartActivityForResult(),
		onResult = {},
	)
