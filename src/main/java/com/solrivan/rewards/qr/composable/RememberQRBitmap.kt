/*
 * Encodes text into a QR code on an IO coroutine and hands it to Compose as an ImageBitmap. A
 * remembered state slot holds the last encoded Bitmap. The text-keyed effect fills that slot, and
 * the final remember rewraps it whenever the slot changes. While the slot is empty, a transparent
 * square of px by px stands in.
 */
package com.solrivan.rewards.qr.composable

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.EnumMap

/**
 * Renders [text] as a square QR code of [size], drawing set modules in [fillColor]
 * and leaving the rest transparent. Until the code is encoded, a blank bitmap is returned.
 */
@Composable
fun rememberQrBitmap(
    text: String?,
    size: Dp,
    fillColor: Color
): ImageBitmap {
    val px = with(LocalDensity.current) { size.roundToPx() }
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }

    // Only a change of text restarts encoding, so a new size or fillColor alone keeps the earlier
    // bitmap; null text leaves the slot as it was.
    LaunchedEffect(text) {
        if (text == null) return@LaunchedEffect

        launch(Dispatchers.IO) {
            val bits = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, px, px, EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
                this[EncodeHintType.CHARACTER_SET] = "UTF-8"
                // MARGIN 0 requests no quiet zone around the code.
                this[EncodeHintType.MARGIN] = 0
            })
            val pixels = IntArray(px * px)
            // Channels map from 0..1 floats to 0..255 ints by truncation, so alpha 0.5 becomes
            // 127.
            val pixelColor = android.graphics.Color.argb((fillColor.alpha * 255).toInt(), (fillColor.red * 255).toInt(), (fillColor.green * 255).toInt(), (fillColor.blue * 255).toInt())
            for (y in 0 until px) {
                for (x in 0 until px) {
                    // Pixels are laid out row by row: with px 200, x 3 and y 2 land at index 403.
                    pixels[y * px + x] = if (bits[x, y]) pixelColor else android.graphics.Color.TRANSPARENT
                }
            }
            val encodedBitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
            encodedBitmap.setPixels(pixels, 0, px, 0, 0, px, px)
            bitmap.value = encodedBitmap
        }
    }

    return remember(bitmap.value) {
        val result = bitmap.value ?: Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888).apply {
            eraseColor(android.graphics.Color.TRANSPARENT)
        }
        result.asImageBitmap()
    }
}
