/*
 * Shows a Google map of the filtered nearby stores, with search, my-location and filter buttons
 * laid over it in a top-start Box. The camera state created here is shared with MapMoveEffects,
 * which also gets state.mapState and dispatch, and with LaunchedMapEffects, which reads map
 * effects from effectFlow. An AdjustBounds effect that arrives early is parked in pendingEffect
 * until onMapLoaded sets mapLoaded. Measured map height and a button-sized padding also go to
 * LaunchedMapEffects for fitting bounds.
 */
package com.solrivan.locations.composable.map

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.solrivan.domain.entities.location.asLatLng
import com.solrivan.drawables.R
import com.solrivan.locations.state.LocationsEffect
import com.solrivan.locations.state.LocationsEvent
import com.solrivan.locations.state.LocationsUiState
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

const val MAP_BUTTON_ALPHA = 0.9f

@Composable
fun LocationsMapContent(
    state: LocationsUiState,
    effectFlow: Flow<LocationsEffect.Map>,
    dispatch: (LocationsEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // 48dp rounded to whole pixels for this screen, e.g. 96 px at density 2.0; it is passed on as
    // markerPadding.
    val buttonSizePx = with(density) { 48.dp.roundToPx() }
    val mapLoaded = remember { mutableStateOf(false) }
    // Stays 0 until the map is first laid out; the MutableState itself is handed on, so the
    // receiver reads the latest height rather than a copy.
    val mapHeight = remember { mutableStateOf(0) }
    val cameraPositionState =
        rememberCameraPositionState {
            // The camera always starts at DEFAULT_LOCATION with zoom 3.5, not at
            // state.currentLocation; later moves come from effects or gestures.
            position =
                CameraPosition.fromLatLngZoom(
                    LocationsUiState.DEFAULT_LOCATION.asLatLng,
                    3.5f
                )
        }
    // Effect held back until the map has loaded
    val pendingEffect: MutableState<LocationsEffect.Map.AdjustBounds?> = remember { mutableStateOf(null) }

    MapMoveEffects(
        cameraPositionState = cameraPositionState,
        mapState = state.mapState,
        dispatch = dispatch
    )

    // mapLoaded is passed as its value, so flipping it to true recomposes this call with the new
    // flag.
    LaunchedMapEffects(
        effectFlow = effectFlow,
        rememberedBoundsEffect = pendingEffect,
        mapLoaded = mapLoaded.value,
        mapHeight = mapHeight,
        markerPadding = buttonSizePx,
        cameraPositionState = cameraPositionState
    )

    val mapUiSettings = rememberMapUiSettings()

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        GoogleMap(
            modifier =
                Modifier
                    .fillMaxSize()
                    .onGloballyPositioned {
                        // Runs on every layout pass, so the height tracks resizes as well as the
                        // first measurement.
                        mapHeight.value = it.size.height
                    },
            cameraPositionState = cameraPositionState,
            uiSettings = mapUiSettings.value,
            onMapLoaded = {
                Timber.v("map loaded")
                mapLoaded.value = true
            }
        ) {
            // One descriptor is remembered and shared by every store marker, rather than one per
            // store.
            val cbMapMarker = rememberBitmapDescriptorFromVector(
                R.drawable.ic_cb_nav_pin
            )
            state.filteredNearbyStores.forEach {
                StoreLocationMarker(
                    store = it.location,
                    icon = cbMapMarker,
                    dispatch = dispatch
                )
            }
            // With no filtered stores, the last known location is marked instead, so the map is
            // never left with no marker.
            if (state.filteredNearbyStores.isEmpty()) {
                LastLocationMarker(
                    location = state.currentLocation
                )
            }
        }

        val hasMoved = state.mapState.hasMoved

        SearchMapPositionButton(
            mapHasMoved = hasMoved,
            dispatch = dispatch
        )

        MyLocationButton(
            locationEnabled = state.isGoToMyLocationEnabled,
            dispatch = dispatch
        )

        MapFilterButton(
            dispatch = dispatch
        )
    }
}

/**
 * remember keeps the same settings object across recompositions; the built-in my-location button,
 * toolbar, rotation gestures and zoom controls are all turned off.
 */
@Composable
private fun rememberMapUiSettings(): MutableState<MapUiSettings> {
    val mapUiSettings =
        remember {
            mutableStateOf(
                value =
                    MapUiSettings(
                        myLocationButtonEnabled = false,
                        mapToolbarEnabled = false,
                        rotationGesturesEnabled = false,
                        zoomControlsEnabled = false
                    )
            )
        }
    return mapUiSettings
}
