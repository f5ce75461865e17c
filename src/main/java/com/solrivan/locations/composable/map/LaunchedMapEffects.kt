/*
 * Applies map camera effects from a flow. Recenter effects move the camera at once. Bounds effects
 * are parked in the shared rememberedBoundsEffect state, and a second effect applies them only
 * once the map is loaded and tall enough for the marker padding. Each parked effect is cleared
 * after it is applied or rejected.
 */
package com.solrivan.locations.composable.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.solrivan.locations.state.LocationsEffect
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

@Composable
fun LaunchedMapEffects(
    effectFlow: Flow<LocationsEffect.Map>,
    rememberedBoundsEffect: MutableState<LocationsEffect.Map.AdjustBounds?>,
    mapLoaded: Boolean,
    mapHeight: MutableState<Int>,
    markerPadding: Int,
    cameraPositionState: CameraPositionState
) {
    // The constant key starts collection once and keeps it running across recompositions instead
    // of restarting it.
    LaunchedEffect(MapEffectKey) {
        effectFlow.collect { mapEffect ->
            Timber.v("Map effect: $mapEffect, mapLoaded: $mapLoaded, mapHeight: $mapHeight")
            when (mapEffect) {
                is LocationsEffect.Map.AdjustBounds -> {
                    // The effect is stored rather than applied, because fitting bounds needs a
                    // loaded, laid-out map.
                    rememberedBoundsEffect.value = mapEffect
                }

                is LocationsEffect.Map.Recenter -> {
                    cameraPositionState.move(
                        CameraUpdateFactory.newLatLngZoom(
                            mapEffect.latLng,
                            10f
                        )
                    )
                }
            }
        }
    }

    // Reruns when the map finishes loading or a new bounds effect is stored, so a parked effect is
    // retried then.
    LaunchedEffect(mapLoaded, rememberedBoundsEffect.value) {
        rememberedBoundsEffect.value?.let { boundsEffect ->
            if (!mapLoaded) {
                // The effect stays stored here, so it is applied when mapLoaded later turns true.
                Timber.v("Will not set map bounds. Map is not loaded.")
            } else {
                // Padding applies on both sides. For example, padding 48 needs a height of at
                // least 96, so a height of 80 is rejected.
                if (mapHeight.value == 0 || mapHeight.value < (markerPadding * 2)) {
                    Timber.v("Will not set map bounds. mapHeight ${mapHeight.value} too small for marker padding $markerPadding")
                    // The rejected effect is dropped. mapHeight is not a key, so a later height
                    // change does not retry it.
                    rememberedBoundsEffect.value = null
                } else {
                    cameraPositionState.move(
                        CameraUpdateFactory.newLatLngBounds(
                            boundsEffect.latLngBounds,
                            markerPadding
                        )
                    )
                    // Clearing stops the effect from being applied again. The key change reruns
                    // this block, which then finds null and does nothing.
                    rememberedBoundsEffect.value = null
                }
            }
        }
    }
}
