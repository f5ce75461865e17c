/*
 * Rasterizes a drawable resource into an ARGB_8888 bitmap at its intrinsic size, can tint it, and
 * wraps the result as a Google Maps BitmapDescriptor so vector icons can serve as marker icons.
 */
package com.solrivan.locations.composable.map

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

@Composable
fun rememberBitmapDescriptorFromVector(@DrawableRes resId: Int, tint: Color? = null): BitmapDescriptor? {
    // Read here, outside remember, because its calculation block cannot make composable calls such
    // as reading a composition local.
    val context = LocalContext.current
    // Drawn once per drawable and tint, and kept across recompositions. Returns null when the drawable cannot be loaded.
    return remember(resId, tint) {
        var descriptor: BitmapDescriptor? = null
        ContextCompat.getDrawable(context, resId)?.let { vector ->
            vector.setBounds(0, 0, vector.intrinsicWidth, vector.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                vector.intrinsicWidth,
                vector.intrinsicHeight,
                Bitmap.Config.ARGB_8888,
            )
            val canvas = Canvas(bitmap)
            if (tint != null) {
                // Compose's ColorFilter.tint uses SrcIn by default, so every drawn pixel takes the
                // tint color and keeps its own alpha.
                val filter = ColorFilter.tint(tint).asAndroidColorFilter()
                vector.colorFilter = filter
            }
            vector.draw(canvas)
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        descriptor
    }
}
