/*
 * Checks one camera frame for a mobile-pay QR code with ML Kit. The frame is wrapped with its
 * rotation and processed asynchronously. On a pattern match the scanner closes, camera use cases
 * are unbound and a RecognizedQR event is dispatched. Both callbacks close the frame so later
 * frames can arrive.
 */
package com.solrivan.dineinpay.barcoderecognition.barcode

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider

import com.solrivan.dineinpay.common.state.DineInPayEvent
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage

import timber.log.Timber

@OptIn(ExperimentalGetImage::class)
fun barcodeAnalyzer(
    scanner: BarcodeScanner,
    imageProxy: ImageProxy,
    cameraProvider: ProcessCameraProvider,
    dispatch: (DineInPayEvent) -> Unit,
) {
    // Only QR codes pointing to the mobile pay page are accepted.
    val qrCodePattern = "(?:https?://)?(?:[^/?#@\\s]+\\.)?diner\\.example/mobilepay\\?.+".toRegex()
    val mediaImage = imageProxy.image
    if (mediaImage != null) {
        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        val task = scanner.process(image)
        task.addOnSuccessListener { barcodes ->
            barcodes.forEach {
                if (it.displayValue.toString().matches(qrCodePattern)) {
                    scanner.close()
                    cameraProvider.unbindAll()
                    dispatch(DineInPayEvent.RecognizedQR(it.displayValue.toString()))
                }
            }
            imageProxy.close()
        }.addOnFailureListener {
            Timber.e("barcodeAnalyzer Error ${it.toString()}")
            imageProxy.close()
        }
    }
}
