// Stand-in for the map renderer (Maps Compose is not on the class path): the camera state the
// app reads and moves. With no renderer, the camera never moves by itself.
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

enum class CameraMoveStartedReason {
    UNKNOWN,
    NO_MOVEMENT_YET,
    GESTURE,
    API_ANIMATION,
    DEVELOPER_ANIMATION,
}

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position: CameraPosition by mutableStateOf(position)
    var isMoving: Boolean by mutableStateOf(false)
        private set
    var cameraMoveStartedReason: CameraMoveStartedReason by mutableStateOf(CameraMoveStartedReason.NO_MOVEMENT_YET)
        private set

    /** Without a renderer the update cannot be applied; the camera keeps its position. */
    fun move(update: CameraUpdate) {
        cameraMoveStartedReason = CameraMoveStartedReason.DEVELOPER_ANIMATION
    }
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    rememberSaveable(saver = androidx.compose.runtime.saveable.Saver<CameraPositionState, CameraPosition>(
        save = { it.position },
        restore = { CameraPositionState(it) },
    )) { CameraPositionState().apply(init) }
