/*
 * Watches the map camera and turns its movement into LocationsEvent dispatches. Each time the
 * camera is at rest, the current position is reported. A move that a gesture started and that ends
 * while mapState.hasMoved is false also sends OnMapMoved. A remembered flag carries the gesture
 * across effect restarts.
 */
package com.solrivan.locations.composable.map

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.solrivan.locations.state.LocationsEvent
import com.solrivan.locations.state.MapState
import com.solrivan.locations.state.asMapPosition
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState

import timber.log.Timber

@Composable
fun MapMoveEffects(
    cameraPositionState: CameraPositionState,
    mapState: MapState,
    dispatch: (LocationsEvent) -> Unit
) {
    // Tracks whether the current camera movement was started by a user gesture
    var wasMovingByGesture by remember { mutableStateOf(false) }

    // Any change in these keys restarts the whole block, so starts, stops, reason changes and flag
    // flips each trigger a fresh pass.
    LaunchedEffect(
        mapState.hasMoved,
        cameraPositionState.isMoving,
        cameraPositionState.cameraMoveStartedReason,
        wasMovingByGesture
    ) {
        // This runs on every restart while the camera is idle, so the same position can be sent
        // more than once, for example when hasMoved or the flag changes.
        if (!cameraPositionState.isMoving) {
            val mapPosition = cameraPositionState.position.asMapPosition
            Timber.v("Dispatching map position: $mapPosition")
            dispatch(LocationsEvent.OnMapPositionChanged(mapPosition))
        }

        // Because the flag is required, camera moves not started by a gesture never produce
        // OnMapMoved. Clearing the flag changes a key and reruns the effect once.
        if (!mapState.hasMoved && !cameraPositionState.isMoving && wasMovingByGesture) {
            Timber.v("Dispatching OnMapMoved")
            wasMovingByGesture = false
            dispatch(LocationsEvent.OnMapMoved)
        }

        // While a gesture move is still in progress, setting the flag restarts the effect, and
        // nothing is dispatched.
        if (
            cameraPositionState.isMoving &&
            cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE
        ) {
            wasMovingByGesture = true
        }
    }
}
